package app.core;

import android.transition.TransitionListenerAdapter;

/**
 * Platform transition listener whose callbacks do nothing unless overridden.
 */
public abstract class TransitionCallbacks extends TransitionListenerAdapter {
}
