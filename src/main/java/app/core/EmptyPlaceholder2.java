/*
 * Public class with no members beyond Java's implicit default constructor.
 */
package app.core;

public class EmptyPlaceholder2 {
}
