/*
 * Runnable whose run method always throws a NullPointerException.
 */
package app.core;

class EmptyRunnable implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
