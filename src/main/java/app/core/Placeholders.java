/*
 * Holds one nested empty static class, Empty, with no members.
 */
package app.core;

public class Placeholders {
  public static class Empty {}
}
