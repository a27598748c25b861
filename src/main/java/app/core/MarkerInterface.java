package app.core;

/**
 * Empty marker interface with no members; only its annotation matters.
 */
@KeepAnnotation2
interface MarkerInterface {
}
