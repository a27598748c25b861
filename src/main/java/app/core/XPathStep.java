package app.core;

import java.io.IOException;

/**
 * One step of an XPath expression: its node test and predicates as written.
 */
public class XPathStep {
    public final boolean doubleSlash;
    public final String text;

    /**
     * Reads the tokens up to the next '/' or the end; the tokenizer is left on that token.
     */
    public XPathStep(XPathExpression expression, boolean doubleSlash, XPathTokenizer tokenizer)
            throws IllegalPositionException, IOException {
        this.doubleSlash = doubleSlash;
        StringBuilder step = new StringBuilder();
        while (tokenizer.tokenType != '/' && tokenizer.tokenType != XPathTokenizer.TT_EOF) {
            if (tokenizer.tokenType == '\'' || tokenizer.tokenType == '"') {
                step.append((char) tokenizer.tokenType).append(tokenizer.stringValue).append((char) tokenizer.tokenType);
            } else {
                step.append(tokenizer);
            }
            tokenizer.nextToken();
        }
        if (step.length() == 0) {
            throw new IllegalPositionException(expression, "at begin of step", tokenizer, "a node test");
        }
        this.text = step.toString();
    }

    @Override
    public String toString() {
        return text;
    }
}
