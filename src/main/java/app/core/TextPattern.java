/*
 * Shared singleton pattern element: it sends visitors to visitText, reports isText as true and
 * prints as text().
 */
package app.core;

public class TextPattern extends PatternElement {

    public static final TextPattern INSTANCE = new TextPattern();

    @Override
    public final void accept(PatternVisitor v) {
        v.visitText();
    }

    @Override
    public final boolean isText() { return true; }

    @Override
    public final String toString() { return "text()"; }
}
