package app.core;

/**
 * Stores the array reference as passed, not a copy. The field is final, but its contents can
 * change.
 */
public class ByteArrayHolder {
  public final byte[] data;

  /**
   * @param data the bytes contained in this holder.
   */
  public ByteArrayHolder(byte[] data) {
    this.data = data;
  }
}
