package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewAnimatorEndListener extends AnimatorListenerAdapter {
    public final ViewAnimatorState target;
    public final View view;

    public ViewAnimatorEndListener(View view, ViewAnimatorState target) {
        super();
        this.target = target;
        this.view = view;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        // onAnimationEnd also runs after a cancel, so progress is pinned to 1 before the view is
        // finished.
        this.target.transition.setProgress(1f);
        ViewAnimatorState.Finisher.finish(this.view, this.target);
    }
}
