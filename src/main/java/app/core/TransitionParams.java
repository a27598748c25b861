package app.core;

import com.google.android.material.transition.platform.VisibilityAnimatorProvider;

/**
 * Provider of the appear and disappear animators of a platform Visibility transition.
 */
public interface TransitionParams extends VisibilityAnimatorProvider {
}
