/*
 * Wraps another FontCallback: a loaded font is first applied to the paint through the appearance,
 * then forwarded with the same typeface and flag.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Applies a font to a text paint once it has loaded, then tells the caller.
 */
final class TextPaintFontCallback extends FontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint textPaint;
    public final FontCallback callback;

    TextPaintFontCallback(TextAppearance appearance, Context context, TextPaint textPaint, FontCallback callback) {
        this.appearance = appearance;
        this.context = context;
        this.textPaint = textPaint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // Applied before forwarding, so the caller's callback sees the paint already updated.
        appearance.applyTypeface(context, textPaint, typeface);
        callback.onFontRetrieved(typeface, fontResolvedSynchronously);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // A failure leaves the paint as it was and is only forwarded.
        callback.onFontRetrievalFailed(reason);
    }
}
