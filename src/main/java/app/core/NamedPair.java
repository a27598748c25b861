/*
 * Name-value segment that renders as name=value and dispatches to the visitor overload for this
 * type.
 */
package app.core;

public class NamedPair extends NamedSegment {
    public NamedPair(String name, String value) {
        super(name, value);
    }

    @Override  // app.core.NamedSegment
    public final void accept(NodeVisitor visitor) throws IllegalPositionException {
        visitor.visit(this);
    }


    @Override
    public final String toString() {
        return this.format("=");
    }
}
