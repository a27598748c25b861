package com.pelmevia.piano.activity;

import app.core.UserSessionManager;

// On successful session, log session status via the cached client
class BindSuccessListener implements UserSessionManager.LoginCallback {
    public final UserSessionManager sessionManager;

    public BindSuccessListener(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * Logs the status on the same client instance that the login handler passed in.
     */
    @Override
    public void onSuccess() {
        sessionManager.logSessionStatus();
    }
}
