package app.core;

import androidx.activity.OnBackPressedCallback;

/**
 * A back-press callback: while enabled it takes the back press and hands it to onFlagChanged.
 */
public abstract class FlagState extends OnBackPressedCallback {
    public FlagState(boolean enabled) {
        super(enabled);
    }

    public abstract void onFlagChanged();

    @Override
    public final void handleOnBackPressed() {
        onFlagChanged();
    }
}
