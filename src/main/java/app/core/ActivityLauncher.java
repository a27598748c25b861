/*
 * Abstract launcher: a subclass starts an activity for each input it is given, until unregister is
 * called.
 */
package app.core;

/**
 * Launches an activity for a result, given an input of type I.
 */
public abstract class ActivityLauncher<I> {

    public abstract void launch(I input);

    /**
     * Stops this launcher; it launches nothing afterwards.
     */
    public abstract void unregister();
}
