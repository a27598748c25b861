/*
 * Parses an XPath-style path string into a stack of XPathStep objects and renders it back to text.
 * The constructor drives an XPathTokenizer: a leading slash marks the expression absolute, and
 * each further single or double slash starts a new step read from the same tokenizer. compile()
 * shares parsed instances through a synchronized cache. clone() gives a copy whose text is rebuilt
 * by toString().
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Model a parsed XPATH expression.
 * <p>
 * Parsing of the expression is only done once, at construction, and
 * compiled instances are cached by {@link #compile(String)}.
 */
public class XPathExpression {
    /**
     * Holds the expression exactly as passed in; it is null only for clones, until toString()
     * fills it.
     */
    public String text;
    public boolean absolute;
    public Stack steps;
    /**
     * (Empty constructor used for cloning only.)
     */
    public XPathExpression() {
    }

    public XPathExpression(String expr)
            throws IllegalPositionException {
        // getBytes() encodes with the platform default charset, and the reader decodes with that
        // same default.
        InputStreamReader br = new InputStreamReader(new ByteArrayInputStream(expr.getBytes()));
        steps = new Stack();
        try {
            this.text = expr;
            XPathTokenizer st = new XPathTokenizer(br);
            // '/' and '.' are reported as themselves, ':' and '_' as word characters
            st.charTypes['/'] = '/';
            st.charTypes['.'] = '.';
            // Each of these loops runs once, first for ':' and then for '_'.
            for (char ch = ':'; ch <= ':'; ch++) {
                st.charTypes[ch] = XPathTokenizer.TT_WORD;
            }
            for (char ch = '_'; ch <= '_'; ch++) {
                st.charTypes[ch] = XPathTokenizer.TT_WORD;
            }
            boolean step_double = false;
            // Example: "/a//b" is absolute, with step a and then step b marked double; "a/b" is
            // relative.
            if (st.nextToken() == '/') {
                absolute = true;
                if (st.nextToken() == '/') {
                    step_double = true;
                    st.nextToken();
                }
            } else {
                absolute = false;
            }
            steps.push(new XPathStep(this, step_double, st));
            // Relies on each XPathStep leaving the tokenizer on the token that follows the step.
            while (st.tokenType == '/') {
                step_double = false;
                if (st.nextToken() == '/') {
                    step_double = true;
                    st.nextToken();
                }
                steps.push(new XPathStep(this, step_double, st));
            }
            // Any token left after the last step makes the whole expression invalid.
            if (st.tokenType != XPathTokenizer.TT_EOF) {
                throw new IllegalPositionException
                        (this, "at end of XPATH expression",
                                st, "end of expression");
            }
        } catch (IOException ex) {
            throw new IllegalPositionException(this, ex);
        }
    }

    /**
     * Keyed by the exact expression string; Hashtable rejects null keys, so compile(null) throws
     * NullPointerException.
     */
    public static final Hashtable cache = new Hashtable();

    /**
     * Get an instance of XPathExpression, maintaining a hashtable
     * of instances that have already been compiled.
     */
    public static XPathExpression compile(String expr)
            throws IllegalPositionException {
        // Lookup and insert happen under one lock, so two threads compiling the same text get the
        // same instance. Changes one caller makes to that instance are seen by all callers.
        synchronized (cache) {
            XPathExpression xxx = (XPathExpression) cache.get(expr);
            if (xxx == null) {
                xxx = new XPathExpression(expr);
                cache.put(expr, xxx);
            }
            return xxx;
        }
    }

    /**
     * Clone the XPathExpression. The copy gets a new step stack holding
     * the same step objects; its text is rebuilt on demand.
     */
    @Override
    public final Object clone() {
        int xx = 0;
        Stack old_steps = steps;
        int n_steps = old_steps.size();
        XPathStep[] arr_steps = new XPathStep[n_steps];
        for (Enumeration e = old_steps.elements(); e.hasMoreElements(); ) {
            XPathStep old_step = (XPathStep) e.nextElement();
            arr_steps[xx++] = old_step;
        }
        boolean old_absolute = absolute;
        XPathExpression xxx = new XPathExpression();
        // The new stack holds the same XPathStep objects, so the steps themselves stay shared with
        // the original.
        xxx.steps = new Stack();
        for (int i = 0; i < n_steps; i++) {
            xxx.steps.addElement(arr_steps[i]);
        }
        xxx.absolute = old_absolute;
        // Cleared so that toString() regenerates the text from the copied steps.
        xxx.text = null;
        return xxx;
    }

    @Override
    public final String toString() {
        if (text == null) {
            StringBuffer sb
                    = new StringBuffer();
            boolean first = true;
            for (Enumeration e = steps.elements(); e.hasMoreElements(); ) {
                XPathStep step = (XPathStep) e.nextElement();
                // A slash precedes every step except the first step of a relative expression.
                // Steps a and b with b double print "a//b", or "/a//b" when absolute.
                if (first == false || absolute) {
                    sb.append('/');
                    if (step.doubleSlash) {
                        sb.append('/');
                    }
                }
                sb.append(step.toString());
                first = false;
            }
            text = sb.toString();
        }
        return text;
    }
}
