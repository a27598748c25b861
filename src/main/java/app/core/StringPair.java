/*
 * Immutable pair of two strings, first and second, set once in the constructor. Neither value is
 * checked, so either may be null.
 */
package app.core;

@SuppressWarnings("ClassCanBeRecord")
public class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {

        this.first = first;
        this.second = second;
    }

}
