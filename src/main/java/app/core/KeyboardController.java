/*
 * Namespace for two empty interfaces that type the keyboard's listeners.
 */
package app.core;

/**
 * Roles of the listeners of the waterfall's keyboard.
 */
public final class KeyboardController {
    public interface KeyCallback {
    }

    public interface KeyListener {
    }
}
