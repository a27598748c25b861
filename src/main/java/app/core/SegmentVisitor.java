/*
 * Transition callback that, when a transition ends, first pops its owner's state and then passes
 * itself to the ended transition's visit method.
 */
package app.core;

class SegmentVisitor extends TransitionBase {
    public final Transition2 owner;

    public SegmentVisitor(Transition2 owner) {
        super();
        this.owner = owner;
    }

    @Override  // app.core.TransitionBase
    public final void onTransitionEnd(Transition2 transition) {
        this.owner.popState();
        transition.visit(this);
    }
}
