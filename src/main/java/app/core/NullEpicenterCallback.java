/*
 * Epicenter callback that always returns null, so the transition gets no epicenter rectangle.
 */
package app.core;

import android.graphics.Rect;
import android.transition.Transition;

class NullEpicenterCallback extends Transition.EpicenterCallback {

  @Override
  public final Rect onGetEpicenter(Transition transition) {
    return null;
  }

}
