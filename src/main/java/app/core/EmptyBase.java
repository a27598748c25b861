/*
 * Public class that declares only an explicit no-argument constructor.
 */
package app.core;

public class EmptyBase {
    public EmptyBase() {
        super();
    }
}
