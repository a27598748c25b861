/*
 * Mutable record for one frame, filled field by field; x, y, width and height place the frame's
 * rectangle on the logical screen.
 */
package app.core;

/**
 * One frame of a GIF: its place, disposal, timing and colour table.
 */
public class GifFrame {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean interlace;
    public boolean transparency;
    /** Disposal method, 1 to 3. */
    public int dispose;
    /**
     * Palette index drawn as transparent when transparency is set.
     */
    public int transIndex;
    /** Delay before the next frame, in milliseconds. */
    public int delay;
    /** Offset of the frame's image data in the GIF. */
    public int bufferFrameStart;
    public int[] localColorTable;
}
