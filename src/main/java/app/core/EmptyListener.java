package app.core;

/**
 * Implements RefreshClient.LoginListener and declares no members of its own.
 */
class EmptyListener implements RefreshClient.LoginListener {
}
