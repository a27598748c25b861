package app.core;

import app.core.si1;

public class Pair2<F, S> {

  public final Object first, second;

  public Pair2(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override public final boolean equals(Object that) {
    if (!(that instanceof Pair2)) return false;
    Pair2 other = (Pair2)that;
    return si1.a.a(other.first, first) && si1.a.a(other.second, second);
  }

  @Override public final String toString() { return "Pair{" + first + " " + second + "}"; }

  /**
   * XOR of element hashes with null counted as 0, so (a, b) and (b, a) hash alike.
   */
  @Override public final int hashCode() {
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
  }
}
