/*
 * The base for XPath node tests. accept dispatches to a PatternVisitor, and both flags default to
 * false for subclasses to override.
 */
package app.core;

/**
 * Node test of an XPath step.
 */
public abstract class PatternElement {

    public abstract void accept(PatternVisitor visitor) throws IllegalPositionException;

    /**
     * False unless a subclass says otherwise.
     */
    public boolean isFixed() {
        return false;
    }

    /**
     * Whether the test selects text; false unless a subclass says otherwise.
     */
    public boolean isText() {
        return false;
    }
}
