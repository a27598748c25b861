/*
 * Pairs a provider's status code with its per-font results; the array is stored as passed, not
 * copied.
 */
package app.core;

/**
 * What a font provider answered: its status and the fonts.
 */
final class FontsResult {
    public final int statusCode;
    public final FontInfo[] fonts;

    FontsResult(int statusCode, FontInfo[] fonts) {
        this.statusCode = statusCode;
        this.fonts = fonts;
    }
}
