/*
 * Callbacks for the node test kinds. Only visitParent may reject with IllegalPositionException.
 */
package app.core;

/**
 * Visits the node test of an XPath step.
 */
public interface PatternVisitor {
    void visitParent() throws IllegalPositionException;

    void visitText();
}
