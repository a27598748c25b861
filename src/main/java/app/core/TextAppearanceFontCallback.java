/*
 * Links the font resource loader to a text appearance: once the font loads, it stores the styled
 * typeface in the appearance and passes it on to the wrapped FontCallback.
 */
package app.core;

import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;

/**
 * Settles the font of a text appearance when its font resource has loaded.
 */
final class TextAppearanceFontCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance appearance;
    public final FontCallback callback;

    TextAppearanceFontCallback(TextAppearance appearance, FontCallback callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        // Applies the appearance's style to the loaded family; false tells the caller that the
        // font arrived asynchronously.
        appearance.font = Typeface.create(typeface, appearance.textStyle);
        appearance.fontResolved = true;
        callback.onFontRetrieved(appearance.font, false);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // Set on failure too, so the flag means loading has ended, not that a font was found.
        appearance.fontResolved = true;
        callback.onFontRetrievalFailed(reason);
    }

    /**
     * Reports the failure on the main thread.
     */
    public void notifyFailure(int reason) {
        callbackFailAsync(reason, null);
    }
}
