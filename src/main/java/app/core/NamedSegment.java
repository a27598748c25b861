/*
 * The base for XPath predicates that compare an attribute with a string. Subclasses supply the
 * visitor dispatch and the operator that is passed to format.
 */
package app.core;

/**
 * Predicate comparing an attribute with a string.
 */
public abstract class NamedSegment {
    public final String attrName;
    public final String value;

    public NamedSegment(String attrName, String value) {
        this.attrName = attrName;
        this.value = value;
    }

    public abstract void accept(NodeVisitor visitor) throws IllegalPositionException;

    /**
     * Renders the predicate with the given operator, e.g. [@name='x'].
     */
    public final String format(String operator) {
        // The value is inserted between single quotes exactly as stored.
        return "[@" + attrName + operator + "'" + value + "']";
    }
}
