/*
 * String helpers: blank checks, null-tolerant equality, SHA-1 hex digests, length-prefixed gzip
 * output in URL-safe Base64, and map lookups that default to an empty string. The hashing and gzip
 * helpers catch their own failures and return null or an empty string instead of throwing.
 */
package app.core;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {
    /**
     * Null, empty and all-whitespace strings count as blank, with whitespace judged by
     * Character.isWhitespace, so "\t\n" is blank.
     */
    public static boolean isBlank(final String s) {
        final int len;
        if (s == null || (len = s.length()) == 0)
            return true;
        for (int i = 0; i < len; i++)
            if (!Character.isWhitespace(s.charAt(i)))
                return false;
        return true;
    }

    public static boolean isNotBlank(final String s) {
        return !isBlank(s);
    }

    public static boolean equalsNullable(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Blank input gives null instead of a digest; otherwise each of the 20 digest bytes becomes
     * two lowercase hex digits, giving 40 characters, with negative bytes formatted as their
     * unsigned value.
     */
    public static String sha1Hex(String text) {
        try {
            if (StringUtils.isBlank(text)) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuilder hexStringBuffer = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                hexStringBuffer.append(String.format("%02x", digest[i]));
            }
            String content = hexStringBuffer.toString();
            return content;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Output is a 4-byte little-endian prefix of input.length(), followed by the gzip of the UTF-8
     * bytes, all Base64-encoded with the URL-safe alphabet; "abc" gets prefix bytes 03 00 00 00.
     * The prefix counts chars, not UTF-8 bytes, so "é" records 1 for 2 bytes. Without NO_WRAP,
     * Android's encoder inserts line breaks in long output.
     */
    public static String gzipBase64(String input) {
        try {
            //在gzip压缩时，把输入的字符串长度记录在压缩包的头部，然后通过Base64编码输出
            byte[] lengthInfo = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt
                    (input.length()).array();
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(input.length());
            OutputStream gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(input.getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer into byteStream; it must happen before
            // toByteArray is read.
            gzipStream.close();
            byteStream.close();
            byte[] gzipResult = new byte[byteStream.toByteArray().length + 4];
            System.arraycopy(lengthInfo, 0, gzipResult, 0, lengthInfo.length);
            System.arraycopy(byteStream.toByteArray(), 0, gzipResult, lengthInfo.length, byteStream.toByteArray().length);
            return Base64.encodeToString(gzipResult, Base64.URL_SAFE);
        } catch (Exception e) {
            // Any failure, including a null input, yields an empty string.
            return "";
        }
    }


    /**
     * A null map, a missing key or a null value all give ""; a non-String value fails the cast
     * with ClassCastException, which is not caught.
     */
    public static String getOrDefault(String key, Map stringMap) {
        String val = stringMap == null ? null : (String) stringMap.get(key);
        if (val == null) {
            val = "";
        }
        return val;
    }



}
