package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TranslationResetListener extends AnimatorListenerAdapter {
    public final boolean show;
    public final int position;
    public final TranslationController host;

    public TranslationResetListener(TranslationController host, boolean show, int position) {
        this.host = host;
        this.show = show;
        this.position = position;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        // Translation resets to zero before update runs with offset 0, so the view ends at rest;
        // show and position stay fixed at construction.
        TranslationController controller = this.host;
        controller.view.setTranslationX(0.0f);
        controller.update(this.position, 0.0f, this.show);
    }
}
