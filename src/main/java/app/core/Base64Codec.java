/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes such text back, using two
 * lookup tables filled once in the static initializer. ENCODE_TABLE maps each 6-bit value to its
 * character. DECODE_TABLE maps ASCII characters back to 6-bit values and uses -1 for characters
 * outside the alphabet; isBase64Char reads it to reject bad input while decoding. Both methods
 * work on 24-bit groups, turning three bytes into four characters.
 */
package app.core;

public final class Base64Codec {
    /**
     * Indexed by char code below 128. It holds -1 for any character outside the alphabet, '='
     * included, which is why padding is handled separately.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];

    public static boolean isBase64Char(char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static String encode(byte[] bytes2Base64) {
        if (bytes2Base64 == null) {
            return null;
        }
        // Output length rounds up to whole 4-character groups: 5 bytes are 40 bits, one full group
        // plus 16 remainder bits, so the result has 8 characters.
        int bitLength = bytes2Base64.length * 8;
        if (bitLength == 0) {
            return "";
        }
        int remainderBits = bitLength % 24;
        int fullGroups = bitLength / 24;
        char[] out = new char[remainderBits != 0 ? (fullGroups + 1) * 4 : fullGroups * 4];
        int outIndex = 0;
        int inIndex = 0;
        char[] table = ENCODE_TABLE;
        // Each group splits 24 bits into four 6-bit indices; for "Man" (77, 97, 110) these are 19,
        // 22, 5 and 46, which give "TWFu".
        for (int group = 0; group < fullGroups; group++) {
            byte first = bytes2Base64[inIndex];
            byte second = bytes2Base64[inIndex + 1];
            byte third = bytes2Base64[inIndex + 2];
            inIndex += 3;
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            // shift right without keeping the sign bits
            byte firstHigh = (first & Byte.MIN_VALUE) == 0 ? (byte) (first >> 2) : (byte) ((first >> 2) ^ 192);
            byte secondHigh = (second & Byte.MIN_VALUE) == 0 ? (byte) (second >> 4) : (byte) ((second >> 4) ^ 240);
            byte thirdHigh = (third & Byte.MIN_VALUE) == 0 ? (byte) (third >> 6) : (byte) ((third >> 6) ^ 252);
            out[outIndex] = table[firstHigh];
            out[outIndex + 1] = table[secondHigh | (firstLow << 4)];
            out[outIndex + 2] = table[(secondLow << 2) | thirdHigh];
            out[outIndex + 3] = table[third & 63];
            outIndex += 4;
        }
        // A single trailing byte gives two characters and "==", with its low two bits shifted into
        // the top of the second index.
        if (remainderBits == 8) {
            byte first = bytes2Base64[inIndex];
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (first & Byte.MIN_VALUE) == 0 ? (byte) (first >> 2) : (byte) ((first >> 2) ^ 192);
            out[outIndex] = table[firstHigh];
            out[outIndex + 1] = table[firstLow << 4];
            out[outIndex + 2] = '=';
            out[outIndex + 3] = '=';
        } else if (remainderBits == 16) {
            byte first = bytes2Base64[inIndex];
            byte second = bytes2Base64[inIndex + 1];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (first & Byte.MIN_VALUE) == 0 ? (byte) (first >> 2) : (byte) ((first >> 2) ^ 192);
            byte secondHigh = (second & Byte.MIN_VALUE) == 0 ? (byte) (second >> 4) : (byte) ((second >> 4) ^ 240);
            out[outIndex] = table[firstHigh];
            out[outIndex + 1] = table[secondHigh | (firstLow << 4)];
            out[outIndex + 2] = table[secondLow << 2];
            out[outIndex + 3] = '=';
        }
        return new String(out);
    }

    /**
     * Returns null for null input, for a whitespace-stripped length that is not a multiple of
     * four, for any character outside the alphabet, or for malformed padding. Empty or
     * all-whitespace input yields an empty array.
     */
    public static byte[] decode(String str) {
        if (str != null) {
            char[] chars = str.toCharArray();
            int length;
            if (chars == null) {
                length = 0;
            } else {
                // drop whitespace in place
                length = 0;
                // Compacts the char array in place, so length counts only the kept characters and
                // later indexing never reaches the leftover tail.
                for (char c : chars) {
                    if (c != ' ' && c != '\r' && c != '\n' && c != '\t') {
                        chars[length] = c;
                        length++;
                    }
                }
            }
            if (length % 4 == 0) {
                int quanta = length / 4;
                if (quanta == 0) {
                    return new byte[0];
                }
                // Sized for full groups; the last quantum trims the array when its padding shows
                // fewer bytes.
                byte[] decoded = new byte[quanta * 3];
                int quantum = 0;
                int charIndex = 0;
                int outIndex = 0;
                while (true) {
                    byte[] table = DECODE_TABLE;
                    // Every quantum except the last must be four alphabet characters. Only the
                    // last may end in '=', and each of its paths returns from the loop.
                    if (quantum >= quanta - 1) {
                        // last quantum, may carry padding
                        char c1 = chars[charIndex];
                        if (!isBase64Char(c1)) {
                            return null;
                        }
                        char c2 = chars[charIndex + 1];
                        if (!isBase64Char(c2)) {
                            return null;
                        }
                        byte v1 = table[c1];
                        byte v2 = table[c2];
                        char c3 = chars[charIndex + 2];
                        char c4 = chars[charIndex + 3];
                        if (isBase64Char(c3) && isBase64Char(c4)) {
                            byte v3 = table[c3];
                            byte v4 = table[c4];
                            decoded[outIndex] = (byte) ((v1 << 2) | (v2 >> 4));
                            decoded[outIndex + 1] = (byte) (((v2 & 15) << 4) | ((v3 >> 2) & 15));
                            decoded[outIndex + 2] = (byte) (v4 | (v3 << 6));
                            return decoded;
                        }
                        if (c3 == '=' && c4 == '=') {
                            // Rejects "==" when the second character carries bits that would be
                            // dropped. "TQ==" has Q = 16, whose low four bits are zero, and
                            // decodes to the single byte 77.
                            if ((v2 & 15) != 0) {
                                return null;
                            }
                            // The earlier full quanta produced quantum times three bytes, so
                            // outIndex equals copied and the trimmed array holds those bytes plus
                            // one more.
                            int copied = quantum * 3;
                            byte[] shortened = new byte[copied + 1];
                            System.arraycopy(decoded, 0, shortened, 0, copied);
                            shortened[outIndex] = (byte) ((v1 << 2) | (v2 >> 4));
                            return shortened;
                        }
                        // An '=' in third place followed by anything other than '=' is invalid.
                        if (c3 == '=') {
                            return null;
                        }
                        if (c4 == '=') {
                            byte v3 = table[c3];
                            // The third character's low two bits must be zero, because only its
                            // upper four bits survive in the second byte.
                            if ((v3 & 3) != 0) {
                                return null;
                            }
                            int copied = quantum * 3;
                            byte[] shortened = new byte[copied + 2];
                            System.arraycopy(decoded, 0, shortened, 0, copied);
                            shortened[outIndex] = (byte) ((v1 << 2) | (v2 >> 4));
                            shortened[outIndex + 1] = (byte) (((v3 >> 2) & 15) | ((v2 & 15) << 4));
                            return shortened;
                        }
                        // Reached when a padding position holds neither '=' nor an alphabet
                        // character.
                        return null;
                    } else {
                        char c1 = chars[charIndex];
                        if (!isBase64Char(c1)) {
                            return null;
                        }
                        char c2 = chars[charIndex + 1];
                        if (!isBase64Char(c2)) {
                            return null;
                        }
                        char c3 = chars[charIndex + 2];
                        if (!isBase64Char(c3)) {
                            return null;
                        }
                        char c4 = chars[charIndex + 3];
                        if (!isBase64Char(c4)) {
                            return null;
                        }
                        charIndex += 4;
                        byte v1 = table[c1];
                        byte v2 = table[c2];
                        byte v3 = table[c3];
                        byte v4 = table[c4];
                        decoded[outIndex] = (byte) ((v1 << 2) | (v2 >> 4));
                        decoded[outIndex + 1] = (byte) (((v2 & 15) << 4) | ((v3 >> 2) & 15));
                        decoded[outIndex + 2] = (byte) ((v3 << 6) | v4);
                        outIndex += 3;
                        quantum++;
                    }
                }
            }
        }
        return null;
    }

    static {
        // Sets every entry to -1 first, so only the letters, digits, '+' (43) and '/' (47) filled
        // in below count as valid.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i2 = 'Z'; i2 >= 'A'; i2--) {
            // 'A' to 'Z' map to 0 to 25, 'a' to 'z' (code minus 71) to 26 to 51, and '0' to '9'
            // (code plus 4) to 52 to 61.
            DECODE_TABLE[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 'z'; i3 >= 'a'; i3--) {
            DECODE_TABLE[i3] = (byte) (i3 - 71);
        }
        for (int i4 = '9'; i4 >= '0'; i4--) {
            DECODE_TABLE[i4] = (byte) (i4 + 4);
        }
        byte[] decodeTable = DECODE_TABLE;
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        // ENCODE_TABLE is the inverse: indices 0 to 25 are uppercase, 26 to 51 lowercase, 52 to 61
        // digits, then '+' and '/'.
        for (int i5 = 0; i5 <= 25; i5++) {
            ENCODE_TABLE[i5] = (char) (65 + i5);
        }
        int i6 = 26;
        for (int i7 = 0; i7 <= 25; i7++) {
            ENCODE_TABLE[i6] = (char) (97 + i7);
            i6++;
        }
        int i8 = 52;
        for (int i9 = 0; i9 <= 9; i9++) {
            ENCODE_TABLE[i8] = (char) (48 + i9);
            i8++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
