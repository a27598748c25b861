/*
 * Assembles a Payload by concatenating fixed-width fields into one byte array. The fields are a
 * leading 1, two magic bytes, the time as eight little-endian bytes, two random bytes, and the
 * header's version, flags and payload bytes. They are followed by bizNo as two little-endian
 * bytes, two more random bytes, a zero byte and four final random bytes. The total length is 24
 * plus the header payload length, so a 10-byte header payload gives 34 bytes.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;

public class Payload extends ByteArrayHolder {

    public static Payload buildPayload(String magic, long time, PacketHeader recXInfo, short bizNo, Padding padding) throws UnsupportedEncodingException {

        SecureRandom r = SecureRandomHolder.random;

        // magic needs at least two characters; only the low eight bits of each are kept.
        byte[] d = new byte[]{(byte) (magic.charAt(0) & 0xff), (byte) (magic.charAt(1) & 0xff)};
        // Low byte first: a time of 0x0102 gives 02 01 followed by six zero bytes.
        byte[] e = new byte[]{
                (byte) (time),
                (byte) (time >> 8),
                (byte) (time >> 16),
                (byte) (time >> 24),
                (byte) (time >> 32),
                (byte) (time >> 40),
                (byte) (time >> 48),
                (byte) (time >> 56),
        };

        byte[] f = new byte[2];
        SecureRandomHolder.getInstance().nextBytes(f);
        recXInfo.parse();
        byte[] g = {recXInfo.version};
        byte[] h = {recXInfo.flags};
        // A copy, so later changes to the header's array do not alter this packet.
        byte[] i = recXInfo.payload.clone();
        byte[] j = new byte[]{
                (byte) bizNo,
                (byte) (bizNo >> 8)};
        byte[] k = new byte[2];
        SecureRandomHolder.getInstance().nextBytes(k);
        byte[] m = new byte[]{(byte) 0};
        byte[] n = new byte[0];
        // A null padding throws NullPointerException here.
        Objects.requireNonNull(padding);
        byte[] o = n.clone();
        byte[] p = new byte[4];
        SecureRandomHolder.getInstance().nextBytes(p);
        byte[] q = null;
        byte[][] values = {
                new byte[]{(byte) 1},
                d,
                e,
                f,
                g,
                h,
                i,
                j,
                k,
                m,
                o,
                p
        };
        int length = 0;
        for (int s = 0; s < values.length; s++) {
            length += values[s].length;
        }
        int offset = 0;
        // The first array is widened to the full length by Arrays.copyOf, and each later array is
        // copied in at the running offset. The order of values is therefore the byte order of the
        // result.
        for (int s = 0; s < values.length; s++) {
            final byte[] bytes = values[s];
            if (q == null) {
                q = Arrays.copyOf(bytes, length);
                offset = bytes.length;
            } else {
                final byte[] copy = bytes;
                System
                        .arraycopy(copy, 0/*srcPos*/, q, offset, bytes.length);
                offset += bytes.length;
            }
        }

        return new Payload(q);
    }

    public Payload(byte[] data) {
        super(data);
    }
}
