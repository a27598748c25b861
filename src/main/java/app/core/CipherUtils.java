/*
 * Derives a byte array one cipher block long from a seed string, using the text of a random double
 * when the seed is null or empty.
 */
package app.core;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class CipherUtils {
    public static byte[] encryptSeed(Cipher cipher, String seed) {
        SecureRandom rd = new SecureRandom();

        int len = cipher.getBlockSize();

        if(TextUtils.isEmpty(seed)) {
            seed = String.valueOf(rd.nextDouble());
        }

        byte[] arr = new byte[len * 2];
        byte[] arr2 = new byte[len];
        rd.nextBytes(arr2);
        // Example with block size 4 and seed "ab": the bytes cycle 97,98,97,98; the second half is
        // ANDed with byte 0 (97), giving 97,96,97,96, and that half is returned.
        for(int i = 0; i < len * 2; ++i) {
            arr[i] = ((byte)(seed.codePointAt(i % seed.length()) & 127));
            if(i >= len) {
                arr[i] = ((byte)(arr[0] & arr[i]));
            }
        }
        System.arraycopy(arr, len, arr2, 0, len);
        return arr2;
    }
}
