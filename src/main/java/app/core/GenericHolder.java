/*
 * Generic holder whose only member is an empty static nested Entry type.
 */
package app.core;

class GenericHolder<T> {
  public static class Entry<T> {}
}
