/*
 * Explode-style transition built on TransitionBase. The capture methods record the base values,
 * and the create methods read the rectangle stored under "android:explode:screenBounds". Past
 * their null checks, all four overrides end in throw null, so none returns an Animator. Only a
 * null endValues or startValues gives a null result.
 */
package app.core;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import androidx.transition.TransitionValues;
import androidx.transition.R;

public class ExplodeTransition extends TransitionBase {

    static {
        new DecelerateInterpolator();
        new AccelerateInterpolator();
    }

    @Override
    public final void captureEndValues(TransitionValues values) {
        TransitionBase.captureValues(values);
        values.view.getLocationOnScreen(null);
        throw null;
    }

    @Override
    public final void captureStartValues(TransitionValues values) {
        TransitionBase.captureValues(values);
        values.view.getLocationOnScreen(null);
        throw null;
    }

    @Override
    public final Animator createInAnimator(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // A view with no end values has nothing to animate in, so no animator is made.
        if (endValues == null) {
            return null;
        }
        Rect sceneRect = (Rect) endValues.values.get("android:explode:screenBounds");
        float viewPosX = view.getTranslationX();
        float viewPosY = view.getTranslationY();
        int[] sceneRootLocation = null;
        sceneRoot.getLocationOnScreen(sceneRootLocation);
        throw null;
    }

    @Override
    public final Animator createOutAnimator(ViewGroup sceneRoot, View view, TransitionValues startValues) {
        // A view with no start values has nothing to animate out, so null is returned.
        if (startValues == null) {
            return null;
        }
        // This is the Rect object held in the captured values map, so offsetTo below changes the
        // stored bounds as well.
        Rect rect = (Rect) startValues.values.get("android:explode:screenBounds");
        int left = rect.left;

        float viewPosX = view.getTranslationX();
        float viewPosY = view.getTranslationY();
        int[] pos = (int[]) startValues.view.getTag(R.id.transition_position);
        // When the view carries a stored position tag, the bounds move to that position and keep
        // their width and height.
        if (pos != null) {
            rect.offsetTo(pos[0], pos[1]);
        }
        int[] sceneRootLocation = null;
        sceneRoot.getLocationOnScreen(sceneRootLocation);
        throw null;
    }
}
