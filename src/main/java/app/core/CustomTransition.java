/*
 * Subclass of EmptyMarker4 that adds no members of its own.
 */
package app.core;

public class CustomTransition extends EmptyMarker4 {
}
