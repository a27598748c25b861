/*
 * Fills the inherited header fields from a string when parse runs: type becomes 1, payload becomes
 * the UTF-8 bytes, and flags becomes their length narrowed to a byte.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public final class TextByteBuffer extends PacketHeader {
    public final String text;

    public TextByteBuffer(String text) {
        this.text = text;
    }

    @Override
    public final void parse() throws UnsupportedEncodingException {
        type = 1;
        byte[] textBytes = text.getBytes("UTF-8");
        payload = textBytes;
        // Lengths above 127 wrap around, e.g. 200 bytes give flags -56 and 256 bytes give 0.
        byte capacity = (byte)textBytes.length;
        flags = capacity;
    }

}
