package app.core;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * When a transition ends, removes it from the running list for its scene root and unregisters
 * itself.
 */
class TransitionRemover extends TransitionBase {
    public final TransitionStarter.TransitionValuesHolder sceneHolder;
    public final TransitionMap runningTransitions;

    public TransitionRemover(TransitionStarter.TransitionValuesHolder transitionValuesHolder, TransitionMap transitionMap) {
        this.sceneHolder = transitionValuesHolder;
        this.runningTransitions = transitionMap;
    }

    @Override
    public final void onTransitionEnd(SceneTransition transition) {
        ViewGroup viewGroup = this.sceneHolder.sceneRoot;
        ((ArrayList) this.runningTransitions.getOrDefault(viewGroup, null)).remove(transition);
        transition.removeListener(this);
    }
}
