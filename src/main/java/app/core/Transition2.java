package app.core;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * Transition that captures values of its views before and after a scene change and animates
 * between them.
 */
public abstract class Transition2 {

    /**
     * Hears of the phases of a transition.
     */
    public interface TransitionListener {
        void onTransitionStart();

        void onTransitionEnd();

        void onTransitionCancel(Transition2 transition);

        void onTransitionPause();

        void onTransitionResume();
    }

    public abstract void captureStartValues(TransitionValues2 values);

    public abstract void captureEndValues(TransitionValues2 values);

    public abstract Animator createAnimator(ViewGroup sceneRoot, TransitionValues2 startValues,
                                            TransitionValues2 endValues);

    /**
     * Ends this transition; this base has nothing running to end.
     */
    public void end() {
    }

    /**
     * Drops the state of one finished part; this base keeps none.
     */
    public void popState() {
    }

    /**
     * Hands a listener to this transition once it has ended; this base keeps no listeners.
     */
    public void visit(TransitionBase listener) {
    }
}
