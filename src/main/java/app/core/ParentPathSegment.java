/*
 * Singleton path pattern element for the ".." parent step. It is never treated as fixed and
 * dispatches to the visitor's parent handler.
 */
package app.core;

public class ParentPathSegment extends PatternElement {
    public static final ParentPathSegment INSTANCE;

    static {
        INSTANCE = new ParentPathSegment();
    }

    @Override  // app.core.PatternElement
    public final void accept(PatternVisitor visitor) throws IllegalPositionException {
        visitor.visitParent();
    }

    @Override  // app.core.PatternElement
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final String toString() {
        return "..";
    }
}
