package app.core;

/**
 * Colours of the waterfall's keyboard and lines.
 */
public final class WaterfallColors {
    public static final int whiteKeyColor = 0xFFF5F5F5;
    public static final int blackKeyColor = 0xFF212121;
    public static final int lineColor = 0xFF424242;
    public static final int labelColor = 0xFFBDBDBD;
}
