package app.core;

import android.view.KeyEvent;

/**
 * Forwards every key event to the wrapped dialog and returns its result unchanged.
 */
public final class KeyEventDelegate implements KeyDispatch.KeyEventCallback {

    public final androidx.appcompat.app.z dialog;

    public KeyEventDelegate(androidx.appcompat.app.z dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return this.dialog.g(event);
    }
}
