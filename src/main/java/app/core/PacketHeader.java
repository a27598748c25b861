/*
 * Holds a payload byte array and three header bytes, leaving decoding to subclasses' parse().
 */
package app.core;

import java.io.UnsupportedEncodingException;

public abstract class PacketHeader {
  public byte[] payload;
  public byte version;
  public byte flags;
  public byte type;

  public abstract void parse() throws UnsupportedEncodingException;
}
