/*
 * Binds a CompoundButton to LoginActivity: on each change, Android calls onCheckedChanged, which
 * calls updateLoginButtons without passing on the new state or the button.
 */
package app.core;

import android.widget.CompoundButton;

import com.pelmevia.piano.activity.LoginActivity;

/**
 * The agreement checkbox on the login screen: a change re-evaluates the login buttons.
 */
public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;
    public final int kind;

    public AgreementCheckListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.updateLoginButtons();
    }
}
