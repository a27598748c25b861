/*
 * Three empty nested classes with no state or behavior.
 */
package app.core;

public class Markers {
  public static class MarkerA {
  }

  public static class MarkerB {
  }

  public static class MarkerC {
  }
}
