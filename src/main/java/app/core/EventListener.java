/*
 * Callback that receives each event as a ShapeValue.
 */
package app.core;

public interface EventListener {
    void onEvent(ShapeValue event);
}
