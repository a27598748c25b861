/*
 * The base for XPath predicates that compare a named attribute with an integer. Subclasses supply
 * the visitor dispatch and the operator that is passed to describe.
 */
package app.core;

/**
 * Predicate comparing a numeric attribute with a value.
 */
public abstract class OperatorNode {
    public final String attrName;
    public final int value;

    public OperatorNode(String attrName, int value) {
        this.attrName = attrName;
        this.value = value;
    }

    public abstract void accept(NodeVisitor visitor) throws IllegalPositionException;

    /**
     * Renders the predicate with the given operator, e.g. [@size>'3'].
     */
    public final String describe(String operator) {
        // The number is quoted like a string in the rendered text.
        return "[@" + attrName + operator + "'" + value + "']";
    }
}
