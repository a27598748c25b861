/*
 * Checked exception whose messages always begin with the expression's string form.
 */
package app.core;

/**
 * A malformed XPath expression.
 */
public class IllegalPositionException extends Exception {
    private static final long serialVersionUID = 1L;

    public IllegalPositionException(XPathExpression expression, String message) {
        super(expression + " " + message);
    }

    public IllegalPositionException(XPathExpression expression, String where, XPathTokenizer tokenizer,
                                    String expected) {
        // The tokenizer's string form is quoted; for where "in predicate" and expected "]" the
        // message reads: the expression, then in predicate got "<tokenizer>" instead of expected
        // ].
        super(expression + " " + where + " got \"" + tokenizer + "\" instead of expected " + expected);
    }

    public IllegalPositionException(XPathExpression expression, Exception cause) {
        // The cause is kept as the exception's cause for chaining as well as appended to the
        // message.
        super(expression + " " + cause, cause);
    }
}
