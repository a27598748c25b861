/*
 * Abstract Visibility transition, generic in an animator-provider type P. The framework calls its
 * appear and disappear hooks as a view enters or leaves the scene, and both hooks share one static
 * builder.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import androidx.annotation.RequiresApi;
import com.google.android.material.transition.platform.VisibilityAnimatorProvider;

/**
 * Base for Visibility transitions, parameterised by a VisibilityAnimatorProvider type P. onAppear and
 * onDisappear both go through buildAnimators.
 */
@RequiresApi
abstract class VisibilityTransition<P extends VisibilityAnimatorProvider> extends Visibility {

  @Override
  public Animator onAppear(final ViewGroup sceneRoot, final View view,
      TransitionValues startValues, final TransitionValues endValues) {
    buildAnimators();
    throw null;
  }

  @Override
  public Animator onDisappear(final ViewGroup sceneRoot, final View view,
                 TransitionValues startValues, final TransitionValues endValues) {
    buildAnimators();
    throw null;
  }

  /**
   * Being static, the builder cannot read the transition's instance state or the P parameter; it
   * allocates an AnimatorSet and a list.
   */
  public static void buildAnimators() {
    new AnimatorSet();
    new ArrayList<>();
    throw null;
  }
}
