package app.core;

/**
 * Implements RefreshClient.Callback2 and declares no members of its own.
 */
class EmptyListener implements RefreshClient.Callback2 {
}
