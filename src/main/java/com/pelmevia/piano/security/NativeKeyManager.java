/*
 * Gives access to a native library of key routines: an app secret key, a key bound to the app's
 * signing certificate, secure random bytes, an integrity check and clearing of sensitive data.
 * Each *Safe method falls back to a Java result when the library did not load or a native call
 * throws. getBoundAppSecretKeySafe hashes the first signing certificate with SHA-256 and passes
 * the digest to the native side. On any failure it falls back to getAppSecretKeySafe, which can in
 * turn fall back to a fixed string.
 */
package com.pelmevia.piano.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class NativeKeyManager {
    private static final String tag = "NativeKeyManager";
    private static boolean libraryLoaded = false;

    public native byte[] deriveKey(String premaster, byte[] nonce, int length);

    public native byte[] generateSecureRandom(int length);

    public native String getBoundAppSecretKey(byte[] signingCertificate);

    public native boolean verifyKeyIntegrity();

    public native void clearSensitiveData();

    public native String getAppSecretKey();

    static {
        try {
            System.loadLibrary("pianowaterfall_security");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libraryLoaded = false;
        }
    }

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    /**
     * 本地库已加载且未连接调试器时才可调用本地密钥方法
     */
    public static boolean isEnvironmentSafe() {
        return libraryLoaded && !android.os.Debug.isDebuggerConnected();
    }

    /**
     * Creates a fresh instance for each call, so the native methods keep no per-object state
     * across calls here.
     */
    public static String getAppSecretKeySafe() {
        if (!libraryLoaded) {
            return getFallbackKey();
        }
        try {
            NativeKeyManager mgr = new NativeKeyManager();
            // The key is read before the integrity check, and it is discarded for the fixed
            // fallback when that check returns false.
            String key = mgr.getAppSecretKey();
            // 如果本地库验证失败，返回 fallback
            if (!mgr.verifyKeyIntegrity()) {
                return getFallbackKey();
            }
            return key;
        } catch (Exception e) {
            return getFallbackKey();
        }
    }

    /**
     * Each early return goes to getAppSecretKeySafe, so a missing context, a missing certificate
     * or a rejected native answer still yields a key, though possibly the fallback one.
     */
    public static String getBoundAppSecretKeySafe(Context context) {
        if (!libraryLoaded) {
            return getAppSecretKeySafe();
        }
        if (context == null) {
            return getAppSecretKeySafe();
        }

        // Null when the package lookup throws, signing info is absent or no signatures are listed.
        byte[] signatureDigest = getSigningCertificateDigest(context);
        if (signatureDigest == null) {
            return getAppSecretKeySafe();
        }

        try {
            NativeKeyManager mgr = new NativeKeyManager();
            String key = mgr.getBoundAppSecretKey(signatureDigest);
            // Empty, null and the sentinel strings "SECURITY_VIOLATION" and "ERROR" are all
            // treated as failure.
            if (key == null || key.isEmpty() || "SECURITY_VIOLATION".equals(key) || "ERROR".equals(key)) {
                return getAppSecretKeySafe();
            }
            return key;
        } catch (UnsatisfiedLinkError e) {
            return getAppSecretKeySafe();
        } catch (Exception e) {
            return getAppSecretKeySafe();
        }
    }

    /**
     * Returns exactly length bytes from either source; a native Exception drops through to
     * SecureRandom.
     */
    public static byte[] generateRandomBytesSafe(int length) {
        if (libraryLoaded) {
            try {
                return new NativeKeyManager().generateSecureRandom(length);
            } catch (Exception e) {
                // 本地库异常，使用 Java 实现
            }
        }
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Runs the native check only for its side effects; the boolean result is discarded.
     */
    public static void verifyKeyIntegritySafe() {
        if (libraryLoaded) {
            try {
                new NativeKeyManager().verifyKeyIntegrity();
            } catch (UnsatisfiedLinkError | Exception ignored) {
            }
        }
    }

    public static void clearSensitiveDataSafe() {
        if (libraryLoaded) {
            try {
                new NativeKeyManager().clearSensitiveData();
            } catch (Exception ignored) {
            }
        }
    }

    private static String getFallbackKey() {
        return "FALLBACK_KEY_PLACEHOLDER";
    }

    /**
     * On API 28 and later it reads SigningInfo: the APK content signers when there are several,
     * otherwise the signing certificate history. Older releases read PackageInfo.signatures. Only
     * the first certificate is hashed, and any exception gives null.
     */
    private static byte[] getSigningCertificateDigest(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            Signature[] signatures;

            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                signatures = signingInfo.hasMultipleSigners()
                        ? signingInfo.getApkContentsSigners()
                        : signingInfo.getSigningCertificateHistory();
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }

            if (signatures == null || signatures.length == 0) {
                return null;
            }

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return digest.digest(signatures[0].toByteArray());
        } catch (Exception ignored) {
            return null;
        }
    }
}
