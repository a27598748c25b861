package app.core;

public final class Utf16Codec extends TextCodec {

  /**
   * Thrown if the surrogate pair is invalid (unpaired high or unpaired low surrogate).
   */
  public static class UnpairedSurrogateException extends IllegalArgumentException {
    /**
     * The message is built from the index and total passed in; there is no other state.
     */
    public UnpairedSurrogateException(int index, int total) {
      super(StringBuilderUtil.concat("Unpaired surrogate at index ", index, total, " of "));
    }
  }
}
