/*
 * Mutable parse state of a whole GIF: logical screen size, global colour table, and the frames
 * collected in the frames list.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * What the header of a GIF says: its screen, global colour table and frames.
 */
public class GifHeader {
    /** 0 while the data parses, 1 once it is found malformed. */
    public int status;
    public int width;
    public int height;
    public boolean gctFlag;
    public int gctSize;
    public int bgIndex;
    public int bgColor;
    /**
     * Global colour table, meaningful only when gctFlag is set.
     */
    public int[] gct;
    public int frameCount;
    public GifFrame currentFrame;
    public final List<GifFrame> frames = new ArrayList<>();
}
