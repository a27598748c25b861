/*
 * Has one method per predicate kind. A predicate's accept calls the matching method, and any of
 * them may reject with IllegalPositionException.
 */
package app.core;

/**
 * Visits the predicates of an XPath step.
 */
public interface NodeVisitor {
    void visitGreaterThan(GreaterThan node) throws IllegalPositionException;

    void visitLessThan(LessThan node) throws IllegalPositionException;

    void visit(NamedPair node) throws IllegalPositionException;
}
