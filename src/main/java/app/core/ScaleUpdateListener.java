/*
 * Animator listener that copies each animated value to both the horizontal and vertical scale of
 * the text view, so the two axes stay equal. The animator must produce Float values, or the cast
 * fails.
 */
package app.core;

import android.animation.ValueAnimator;
import android.widget.TextView;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final TextView view;

  public ScaleUpdateListener(TextView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    float scaleAmount = (float) animation.getAnimatedValue();
    view.setScaleX(scaleAmount);
    view.setScaleY(scaleAmount);
  }
}
