/*
 * Resets the login screen's in-progress state after a successful sign-in.
 */
package app.core;

import com.pelmevia.piano.activity.LoginActivity;

/**
 * Ends a login attempt on the login screen once the account is known; the move to the main
 * screen follows later (ActionRunnable kind 7).
 */
public final class LoginController {
    public final LoginActivity activity;

    public LoginController(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onLoginSuccess(String openid) {
        completeLogin(openid);
    }

    public final void completeLogin(String userId) {
        // The flag is cleared before the buttons are refreshed so the refresh sees no login in
        // progress.
        activity.loginInProgress = false;
        activity.updateLoginButtons();
    }
}
