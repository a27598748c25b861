package app.core;

import android.graphics.Paint;

/**
 * Small helpers shared by the song list and the measure progress bar.
 */
public final class CommonUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Returns a new paint with every setting of source, with anti-aliasing set as given.
     */
    public static Paint copyPaint(Paint source, boolean antiAlias) {
        Paint copy = new Paint(source);
        copy.setAntiAlias(antiAlias);
        return copy;
    }
}
