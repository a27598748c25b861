package app.core;

/**
 * Empty marker types; only the two annotated with KeepAnnotation differ from PlainMarker.
 */
public final class NestedMarkers {

    public static class PlainMarker {}

    @KeepAnnotation
    public static class RetainedMarker {}

    @KeepAnnotation
    public static class RetainedTypeMarker {}

}
