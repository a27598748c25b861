package app.core;

import android.animation.ValueAnimator;

import app.core.m91;

class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final m91.f target;

    public FractionUpdateListener(m91.f handler) {
        this.target = handler;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animatedFraction = animation.getAnimatedFraction();
        m91.f target = this.target;
        if (target.F != animatedFraction) {
            target.d(animatedFraction);
        }
    }
}
