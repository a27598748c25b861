package app.core;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Transition that builds one animator for an appearing view and one for a disappearing view.
 */
public abstract class TransitionBase2 {

    public abstract Animator createAppearAnimator(ViewGroup sceneRoot, View view,
                                                  TransitionValues2 startValues,
                                                  TransitionValues2 endValues);

    public abstract Animator createDisappearAnimator(ViewGroup sceneRoot, View view,
                                                     TransitionValues2 startValues);
}
