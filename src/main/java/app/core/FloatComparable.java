/*
 * Every instance compares equal: compareTo compares two zero constants and ignores the argument.
 */
package app.core;

class FloatComparable implements Comparable<FloatComparable> {
	
  @Override
  public final int compareTo(FloatComparable other) {
			float delta0 = 0.0F;
			float delta1 = 0.0F;
			return Float.compare(delta0, delta1);
	}
}
