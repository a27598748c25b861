package app.core;

/**
 * Implements PlaceholderContract with no members of its own.
 */
@KeepAnnotation2
class PlaceholderService implements PlaceholderContract {
    PlaceholderService() {
    }
}
