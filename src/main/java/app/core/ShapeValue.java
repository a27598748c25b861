/*
 * Groups plain value holders under one abstract base. Each nested subclass keeps a fixed set of
 * final fields, assigned once in its constructor. Four subclasses carry no fields at all and are
 * told apart only by their type.
 */
package app.core;

public abstract class ShapeValue {

  public static class TripleIntValue extends ShapeValue {
    public final int x;
    public final int y;
    public final int z;

    public TripleIntValue(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }
  }

  /**
   * Despite the class name, it holds two ints named width and height plus a boolean.
   */
  public static class FlagsValue extends ShapeValue {
    public final int width;
    public final int height;
    public final boolean enabled;

    public FlagsValue(int width, int height, boolean enabled) {
      this.width = width;
      this.height = height;
      this.enabled = enabled;
    }
  }
  public static class VoidValue extends ShapeValue {
  }

  public static class UnitValue extends ShapeValue {
  }

  public static class EmptyValue extends ShapeValue {
  }

  public static class NullValue extends ShapeValue {
  }

  public static class ScalarValue extends ShapeValue {
    public final double value;

    public ScalarValue(double value) {
      this.value = value;
    }
  }

  public static class BoundsValue extends ShapeValue {
    public final double left;
    public final double top;
    public final float scale;

    public BoundsValue(double left, double top, float scale) {
      this.left = left;
      this.top = top;
      this.scale = scale;
    }
  }

  public static class LongValue extends ShapeValue {
    public final long value;

    public LongValue(long value) {
      this.value = value;
    }
  }

  /**
   * ScalarValue and DoubleValue each hold a single double, so only the holder's type tells them
   * apart.
   */
  public static class DoubleValue extends ShapeValue {
    public final double value;

    public DoubleValue(double value) {
      this.value = value;
    }

  }
}
