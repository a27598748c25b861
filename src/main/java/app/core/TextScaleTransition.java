/*
 * Transition that animates a TextView's scale. captureStartValues and captureEndValues store the
 * view's scaleX under a single key, and views that are not TextViews record nothing.
 * createAnimator reads both stored values, using 1 for a missing value, and returns null when
 * either side is missing, is not a TextView, or has the same scale. Otherwise it builds a float
 * ValueAnimator from the start scale to the end scale, and a ScaleUpdateListener bound to the end
 * view applies each frame.
 */
package app.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TextScaleTransition extends Transition2 {
    /**
     * The key is namespaced so it does not collide with other properties stored in the same values
     * map.
     */
    private static final String PROPNAME_SCALE = "android:textscale:scale";

    @Override
    public final void captureStartValues(TransitionValues2 transition) {
        View sourceView = transition.view;
        if (sourceView instanceof TextView) {
            TextView view = (TextView) sourceView;
            // Only scaleX is recorded, so the animation follows horizontal scale alone.
            transition.values.put(PROPNAME_SCALE, view.getScaleX());
        }
    }

    @Override
    public final void captureEndValues(TransitionValues2 transition) {
        View sourceView = transition.view;
        if (sourceView instanceof TextView) {
            TextView view = (TextView) sourceView;
            transition.values.put(PROPNAME_SCALE, view.getScaleX());
        }
    }

    @Override
    public final Animator createAnimator(ViewGroup sceneRoot, TransitionValues2 startValues,
                                         TransitionValues2 endValues) {
        // Views that are absent or not TextViews on either side get no animator.
        if (startValues == null || endValues == null ||
                !(startValues.view instanceof TextView) ||
                !(endValues.view instanceof TextView)) {
            return null;
        }
        TextView view = (TextView) endValues.view;
        Map<String, Object> startVals = startValues.values;
        Map<String, Object> endVals = endValues.values;
        // A missing value counts as scale 1. For example, a missing start and an end of 1.5
        // animate from 1 to 1.5.
        float startScale = startVals.get(PROPNAME_SCALE) != null ?
                (Float) startVals.get(PROPNAME_SCALE) : 1f;
        float endScale = endVals.get(PROPNAME_SCALE) != null ?
                (Float) endVals.get(PROPNAME_SCALE) : 1f;
        // The floats are compared exactly, so even a tiny difference still builds an animator.
        if (startScale == endScale) {
            // No need to scale text
            return null;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        // The listener is bound to the end view, so frames are applied to the view in the final
        // scene.
        animator.addUpdateListener(new ScaleUpdateListener(view));

        return animator;
    }

}
