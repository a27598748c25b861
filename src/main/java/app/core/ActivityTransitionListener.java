package app.core;

import android.app.Activity;
import android.transition.Transition;
import android.view.View;

import java.lang.ref.Reference;

class ActivityTransitionListener extends TransitionListener {
    public final Activity activity;

    @Override
    public final void onTransitionEnd(Transition transition) {
        Reference<?> viewRef = TransitionHelper.viewRef;
        // The shared view's alpha is restored, and the static reference cleared, only while the
        // view still exists.
        if (viewRef != null) {
            View view = (View) viewRef.get();
            if(view != null){
                view.setAlpha(1.0f);
                TransitionHelper.viewRef = null;
            }
        }
        Activity host = this.activity;
        host.finish();
        // Zero animations after finish stop a default exit animation from playing on top of this
        // transition.
        host.overridePendingTransition(0, 0);
    }

    public ActivityTransitionListener(Activity activity) {
        super();
        this.activity = activity;
    }
}
