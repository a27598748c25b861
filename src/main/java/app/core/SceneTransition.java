/*
 * removeListener returns a SceneTransition, which lets calls be chained.
 */
package app.core;

/**
 * Transition of a scene that notifies registered listeners.
 */
public abstract class SceneTransition {

    public abstract SceneTransition removeListener(TransitionBase listener);
}
