/*
 * Expression node for A > B: accept routes to the visitor's visitGreaterThan, and toString renders
 * the node through describe with ">".
 */
package app.core;

/**
 * "greater than" operator
 * e.g. A > B
 */
public class GreaterThan extends OperatorNode {

    public GreaterThan(String expr, int nodeId) {
        super(expr, nodeId);
    }

    @Override
    public final void accept(NodeVisitor visitor) throws IllegalPositionException {
        visitor.visitGreaterThan(this);
    }

    @Override
    public final String toString() {
        return describe(">");
    }
}
