package app.core;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES for the values of the secure preferences.
 */
final class TripleDes {

    private TripleDes() {
    }

    /**
     * Encrypts with the first 24 characters of the key; name is the preference the value belongs
     * to, which the cipher does not use.
     */
    public static byte[] encrypt(String key, String name, byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(String key, String name, byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.substring(0, 24).getBytes(StandardCharsets.UTF_8), "DESede"));
        return cipher;
    }
}
