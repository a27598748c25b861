/*
 * Marker interface that adds no members to CallbackMarker.
 */
package app.core;

public interface CleanupCallbackBase extends CallbackMarker {
}
