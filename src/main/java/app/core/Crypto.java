/*
 * Encrypts text under a Base64 AES key. defaultKey gives a 128-bit key made when the class
 * initialises. encrypt decodes a key, runs the cipher over the text's bytes and Base64-encodes the
 * result as a single line.
 */
package app.core;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the ids that the payment SDK stores.
 */
final class Crypto {
    private static final String KEY = newKey();

    private Crypto() {
    }

    /**
     * The key of this process, made once at random.
     */
    public static String defaultKey() {
        return KEY;
    }

    /**
     * AES of the text's UTF-8 bytes under the Base64-encoded key, itself Base64-encoded.
     */
    public static String encrypt(String key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The decoded key must be 16, 24 or 32 bytes long, or init throws a
        // GeneralSecurityException. A string that is not Base64 makes decode throw
        // IllegalArgumentException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static String newKey() {
        // 16 random bytes give a 128-bit AES key, which Base64 with NO_WRAP turns into 24
        // characters.
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
