/*
 * Abstract transition built on TransitionBase2 that sends both animator hooks, the one for a view
 * appearing and the one for a view disappearing, through the shared static buildAnimators helper.
 * That helper builds a fresh AnimatorSet and ArrayList on each call.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

abstract class AnimatorTransition<P extends Provider> extends TransitionBase2 {

    public static void buildAnimators() {
        new AnimatorSet();
        new ArrayList<>();
        throw null;
    }

    @Override
    public Animator createAppearAnimator(ViewGroup sceneRoot, View view, TransitionValues2 startValues, TransitionValues2 endValues) {
        buildAnimators();
        throw null;
    }

    @Override
    public Animator createDisappearAnimator(ViewGroup sceneRoot, View view, TransitionValues2 startValues) {
        buildAnimators();
        throw null;
    }

}
