package app.core;

/**
 * The resource ids under the name some screens use: the same nested classes as R.
 */
public final class AppResources extends R {
}
