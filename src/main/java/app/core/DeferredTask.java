/*
 * A Runnable in this package whose final run method always throws a NullPointerException, since
 * throw null does so.
 */
package app.core;

class DeferredTask implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
