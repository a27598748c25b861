/*
 * Toggles the soft keyboard through the InputMethodManager of the view's context.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a view.
 */
final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            // The view takes focus first, since the input method shows for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding uses the view's window token with no flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
