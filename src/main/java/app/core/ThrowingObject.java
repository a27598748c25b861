/*
 * Describable whose toString throws NullPointerException on every call.
 */
package app.core;

public class ThrowingObject implements Describable {
    @Override
    public final String toString() {
        throw null;
    }
}
