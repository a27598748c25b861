/*
 * Adapter that one object can register both as an Animator listener and as a Transition2 listener.
 * The four transition callbacks onTransitionEnd, onTransitionPause, onTransitionResume and
 * onTransitionStart are empty, so transition events other than cancel are ignored.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorListeners {
    public static class ListenerAdapter extends AnimatorListenerAdapter
            implements Transition2.TransitionListener {
        /**
         * Two-element int array, allocated on the first onAnimationCancel call if it is still
         * null.
         */
        public int[] location;

        @Override
        public final void onAnimationCancel(Animator animation) {
            if (location == null) {
                location = new int[2];
            }
            throw null;
        }

        @Override
        public final void onAnimationPause(Animator animation) {
            throw null;
        }

        @Override
        public final void onAnimationResume(Animator animation) {
            throw null;
        }

        @Override
        public final void onTransitionCancel(Transition2 transition) {
            throw null;
        }

        @Override
        public final void onTransitionEnd() { }

        @Override
        public final void onTransitionPause() { }

        @Override
        public final void onTransitionResume() { }

        @Override
        public final void onTransitionStart() { }
    }
}
