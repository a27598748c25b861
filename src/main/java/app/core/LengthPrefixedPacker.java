/*
 * Concatenates byte arrays into one, putting each array's length, written as zero-padded decimal
 * digits, before its bytes. Returns null when given no arrays or when writing fails, after logging
 * the exception.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;
import android.util.Log;

/**
 * 将多个字节数组按五位长度前缀依次打包
 */

public final class LengthPrefixedPacker {

    public boolean enabled;
    public String label;

    public static byte[] pack(byte[]... dataList) {
        if (dataList.length == 0) return null;

        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            for (byte[] data : dataList) {
                // 写长度（5位数字）
                int len = data.length;
                // %05d pads to at least five digits: a 3-byte array gets "00003", while a length
                // above 99999 prints more than five digits.
                dos.write(String.format(Locale.US, "%05d", len).getBytes());
                // 写数据
                dos.write(data);
            }
            dos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null element, is logged
            // here, and the method then falls through to return null.
            ErrorReporter.report(e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Logs the failure of a pack; the packer then returns null.
     */
    static final class ErrorReporter {
        static void report(Exception e) {
            Log.e("LengthPrefixedPacker", "pack failed", e);
        }
    }
}
