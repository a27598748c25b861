/*
 * Mutable record of the current mouse press, with two empty interfaces typing its callback.
 */
package app.core;

/**
 * The key the mouse holds down (-1 for none) and the id of that press.
 */
public final class HoverState {
    public int keyIndex;
    public String eventId;
    public HoverStateCallback callback;

    public interface MouseStateCallbackBase {
    }

    public interface HoverStateCallback extends MouseStateCallbackBase {
    }
}
