package app.core;

/**
 * Marks the handler of touch and mouse events on the waterfall's keyboard.
 */
public interface TouchEventHandler {
}
