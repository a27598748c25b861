/*
 * Transition epicenter callback that always returns a null Rect, so no epicenter is supplied.
 */
package app.core;

import android.graphics.Rect;
import android.transition.Transition;

class EpicenterNone extends Transition.EpicenterCallback {

    @Override
    public final Rect onGetEpicenter(Transition transition) {
        return null;
    }
}
