/*
 * Runnable with a try block and a catch-all handler in its run method.
 */
package app.core;

class NoopRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            throw null;
        }
        catch(Exception e) {
            throw null;
        }
    }
}
