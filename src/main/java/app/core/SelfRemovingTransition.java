/*
 * Transition listener that removes itself from a transition once that transition ends.
 */
package app.core;

class SelfRemovingTransition extends TransitionBase {

    @Override
    public final void onStart() {
    }

    @Override
    public final void onTransitionEnd(SceneTransition transition) {
        transition.removeListener(this);
    }
}
