package app.core;

import androidx.annotation.RequiresApi;

/**
 * Empty marker types; only the two annotated with RequiresApi differ from PlainMarker.
 */
public final class NestedMarkers {

    public static class PlainMarker {}

    @RequiresApi
    public static class RetainedMarker {}

    @RequiresApi
    public static class RetainedTypeMarker {}

}
