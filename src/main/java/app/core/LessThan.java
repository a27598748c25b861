/*
 * Expression node for "<" that keeps its symbol and position, dispatches visitors to
 * visitLessThan, and prints itself through describe.
 */
package app.core;

public class LessThan extends OperatorNode {
    public LessThan(String symbol, int position) {
        super(symbol, position);
    }

    @Override
    public final void accept(NodeVisitor nodeVisitor) throws IllegalPositionException {
        nodeVisitor.visitLessThan(this);
    }

    @Override
    public final String toString() {
        return describe("<");
    }
}
