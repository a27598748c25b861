package app.core;

import com.google.crypto.tink.shaded.protobuf.Internal;

/** Mutability hacks for protobuf internal lists. */
public abstract class ProtobufListHelper {

  /**
   * Returns a new mutable list, and the source list is left as it was.
   */
  public static Internal.ProtobufList copyWithCapacity(Internal.BooleanList list, int size) {
    return list.mutableCopyWithCapacity(size);
  }
}
