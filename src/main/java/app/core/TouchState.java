package app.core;

/**
 * The key a finger holds down (-1 for none) and the id of that press.
 */
public final class TouchState {
    public int keyIndex;
    public String eventId;
    public TouchStateCallback callback;

    public interface TouchStateCallbackBase {
    }

    public interface TouchStateCallback extends TouchStateCallbackBase {
    }
}
