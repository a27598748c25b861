package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.core.dt2;

class LayerResetListener extends AnimatorListenerAdapter {
    public final View view;

    public LayerResetListener(View v) {
        this.view = v;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        dt2.ah(this.view, null);
    }
}
