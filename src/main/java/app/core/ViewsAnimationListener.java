/*
 * Fans each ValueAnimator frame out to one updater, calling it once per view in array order; of()
 * builds one whose updater is a PolymorphicDispatcher constructed with 1.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ViewsAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewUpdater updater;
    public final View[] views;

    public interface ViewUpdater {
        void apply(ValueAnimator value, View view);
    }

    public ViewsAnimationListener(ViewUpdater updater, View... views) {
        this.updater = updater;
        // Keeps the varargs array itself, so a caller passing an array shares it.
        this.views = views;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator value) {
        for (View view : views) {
            updater.apply(value, view);
        }
    }

    public static ViewsAnimationListener of(View... views) {
        return new ViewsAnimationListener(new PolymorphicDispatcher(1), views);
    }
}
