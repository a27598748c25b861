/*
 * Transition callbacks that override both the start and the end callbacks of TransitionCallbacks.
 */
package app.core;

import android.transition.Transition;

class TransitionEndListener extends TransitionCallbacks {
    @Override
    public final void onTransitionStart(Transition transition) {
        throw null;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        throw null;
    }
}
