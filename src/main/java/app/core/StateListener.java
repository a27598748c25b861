package app.core;

/**
 * Start and stop callbacks. No method uses the type parameter S.
 */
@KeepAnnotation2
public interface StateListener<S> {

    void onStart();

    void onStop();
}
