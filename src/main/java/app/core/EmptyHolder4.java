/*
 * Holds one empty nested static class, Marker, with no members.
 */
package app.core;

public class EmptyHolder4 {

    public static class Marker {}

}
