package app.core;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import androidx.transition.TransitionValues;

/**
 * Base of the transitions that animate views in and out, and of the listeners of a transition's
 * end. Every step does nothing here; subclasses override the ones they use.
 */
public abstract class TransitionBase {

    public static void captureValues(TransitionValues values) {
    }

    public void captureStartValues(TransitionValues values) {
    }

    public void captureEndValues(TransitionValues values) {
    }

    public Animator createInAnimator(ViewGroup sceneRoot, View view, TransitionValues startValues,
                                     TransitionValues endValues) {
        return null;
    }

    public Animator createOutAnimator(ViewGroup sceneRoot, View view, TransitionValues startValues) {
        return null;
    }

    public void onStart() {
    }

    public void onTransitionEnd(SceneTransition transition) {
    }

    public void onTransitionEnd(Transition2 transition) {
    }
}
