/*
 * Holds one UserSessionManager.LoginCallback in the refresh client's login listener role; it adds
 * no behaviour of its own.
 */
package app.core;

/**
 * Carries the session's login callback to LoginCallback, which calls it once the tokens are stored.
 */
class LoginListenerWrapper implements RefreshClient.LoginListener {
    public final UserSessionManager.LoginCallback listener;

    public LoginListenerWrapper(UserSessionManager.LoginCallback listener) {
        this.listener = listener;
    }
}
