/*
 * ActivityLauncher whose launch and unregister methods both throw a NullPointerException.
 */
package app.core;

class ThrowingObserver extends ActivityLauncher<Object> {

    @Override
    public final void launch(Object obj) {
        throw null;
    }

    @Override
    public final void unregister() {
        throw null;
    }
}
