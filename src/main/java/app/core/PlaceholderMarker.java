package app.core;

/**
 * Has no members. The KeepAnnotation is all it carries.
 */
@KeepAnnotation
class PlaceholderMarker {
}
