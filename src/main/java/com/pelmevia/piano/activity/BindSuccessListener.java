package com.pelmevia.piano.activity;

import app.core.UserSessionManager;

// On successful session, log session status via the cached client
class BindSuccessListener implements UserSessionManager.LoginCallback {
    public final UserSessionManager alipayClient;

    public BindSuccessListener(UserSessionManager alipayClient) {
        this.alipayClient = alipayClient;
    }

    /**
     * Logs the status on the same client instance that the login handler passed in.
     */
    @Override
    public void onSuccess() {
        alipayClient.logSessionStatus();
    }
}
