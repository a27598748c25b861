package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.core.dt2;
import app.core.dw2;
import app.core.i90;
import app.core.sl2;
import app.core.zw2;

public class FadeTransition extends zw2 {

    public static class FadeListener extends AnimatorListenerAdapter {
        public final View view;
        public boolean layerChanged = false;

        public FadeListener(View view) {
            this.view = view;
        }

        @Override // android.animation.Animator.AnimatorListener
        public final void onAnimationEnd(Animator animator) {
            View view = this.view;
            dw2.a.d(view, 1.0f);
            if (this.layerChanged) {
                view.setLayerType(0, null);
            }
        }

        @Override // android.animation.Animator.AnimatorListener
        public final void onAnimationStart(Animator animator) {
            View view = this.view;
            if (dt2.G(view) && view.getLayerType() == 0) {
                this.layerChanged = true;
                view.setLayerType(2, null);
            }
        }
    }

    public FadeTransition() {
    }

    public final ObjectAnimator createFadeAnimator(View view, float f, float f2) {
        if (f == f2) {
            return null;
        }
        dw2.a.d(view, f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, dw2.b, new float[]{f2});
        animator.addListener(new FadeListener(view));
        a(new i90(view));
        return animator;
    }

    @Override
    public final Animator J(ViewGroup sceneRoot, View view, sl2 startValues, sl2 endValues) {
        float f2 = 0.0f;
        Float startAlpha;
        float f;
        if (startValues != null && (startAlpha = (Float) startValues.a.get("android:fade:transitionAlpha")) != null) {
            f = startAlpha;
        } else {
            f = 0.0f;
        }
        if (f != 1.0f) {
            f2 = f;
        }
        return createFadeAnimator(view, f2, 1.0f);
    }

    @Override
    public final Animator K(ViewGroup sceneRoot, View view, sl2 startValues) {
        dw2.a.getClass();
        Float startAlpha;
        float f;
        if (startValues != null && (startAlpha = (Float) startValues.a.get("android:fade:transitionAlpha")) != null) {
            f = startAlpha;
        } else {
            f = 1.0f;
        }
        return createFadeAnimator(view, f, 0.0f);
    }

    @Override
    public final void g(sl2 transitionValues) {
        zw2.H(transitionValues);
        transitionValues.a.put("android:fade:transitionAlpha", dw2.a.c(transitionValues.b));
    }

    public FadeTransition(int fadingMode) {
        this.y = fadingMode;
    }
}
