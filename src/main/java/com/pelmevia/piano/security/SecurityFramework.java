/*
 * Process-wide singleton that builds the environment checker, token generator, role controller,
 * logger and certificate pinner. It holds token-keyed sessions that expire after 30 idle minutes;
 * validateSession checks them on demand, and a single background thread sweeps them every five
 * minutes until release stops it. It also encrypts byte arrays with AES-GCM under a key kept in
 * the Android Keystore and reports package integrity through b's checks. verifyToken accepts
 * tokens whose last 8 characters match a signature of the rest.
 */
package com.pelmevia.piano.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.File;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import core.CertificatePinner;
import app.core.CollectionUtils;
import core.EnvironmentChecker;
import core.SecurityLogger;
import core.Session;
import core.TokenGenerator;

public class SecurityFramework {
    private static final String TAG = "SecurityFramework";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile SecurityFramework instance;
    private final EnvironmentChecker environmentChecker;
    private final TokenGenerator tokenGenerator;
    private final RoleAccessController accessController;
    private final SecurityLogger securityLogger;
    private final CertificatePinner certificatePinner;
    /**
     * One scheduler thread runs cleanupSessions; it keeps running until release is called.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Context appContext;

    /**
     * Keyed by session token and shared between caller threads and the cleanup thread, hence the
     * concurrent map.
     */
    private final ConcurrentHashMap<String, Session> sessions = new ConcurrentHashMap<>();

    private SecurityFramework(Context context) {
        // Only the application context is kept, since this singleton outlives whatever context the
        // first caller passed.
        appContext = context.getApplicationContext();
        try {
            this.environmentChecker = new EnvironmentChecker(context);
            this.tokenGenerator = new TokenGenerator();
            this.accessController = new RoleAccessController();
            this.securityLogger = new SecurityLogger();
            this.certificatePinner = new CertificatePinner();
            configureSecurity();
            scheduleCleanup();
            securityLogger.info("SECURITY_FRAMEWORK_INITIALIZED", "安全框架初始化成功");
        } catch (Exception e) {
            // Any failure while building the parts escapes the constructor, so getInstance leaves
            // instance null and a later call tries again.
            throw new SecurityException("安全框架初始化失败", e);
        }
    }

    public static SecurityFramework getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityFramework.class) {
                // Only the first successful call uses its context argument; later calls return the
                // existing object whatever context they pass.
                if (instance == null) instance = new SecurityFramework(context);
            }
        }
        return instance;
    }

    private void configureSecurity() {
        certificatePinner.pin("api.example.com", "expected_certificate_hash");
        // The id "admin" gets ADMIN at startup; every other id stays GUEST until assignRole is
        // called through getAccessController.
        accessController.assignRole("admin", RoleAccessController.Role.ADMIN);
    }

    private void scheduleCleanup() {
        // The first sweep runs five minutes after construction, then every five minutes.
        executor.scheduleAtFixedRate(this::cleanupSessions, 5, 5, TimeUnit.MINUTES);
    }

    public String createSession(String userId, String deviceInfo) {
        String token = tokenGenerator.generateToken(32);
        Session session = new Session(token, userId, deviceInfo);
        // The token is the map key, so a repeated token would replace the older session under it.
        sessions.put(token, session);
        securityLogger.event("SESSION_CREATED", "用户会话已创建", userId, null);
        return token;
    }

    public boolean validateSession(String token) {
        Session session = sessions.get(token);
        if (session == null) return false;
        // 30 * 60_000 ms is 30 minutes, the same limit cleanupSessions uses; an expired session is
        // removed here at once instead of waiting for the sweep.
        if (session.isExpired(30 * 60_000L)) {
            sessions.remove(token);
            securityLogger.event("SESSION_EXPIRED", "会话已过期", session.userId, null);
            return false;
        }
        session.touch();
        return true;
    }

    public void destroySession(String token) {
        // remove returns the old value, so the event is logged only when a session really existed;
        // unknown tokens are ignored.
        Session session = sessions.remove(token);
        if (session != null) {
            securityLogger.event("SESSION_DESTROYED", "会话已销毁", session.userId, null);
        }
    }

    // 输出格式：12 字节 IV + 密文
    public byte[] encrypt(byte[] data) {

        try {
            // Empty or null input returns null, the same value returned for any failure.
            if (data == null || data.length == 0) return null;
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            // The cipher picks a random 12-byte IV, as the keystore requires.
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, deriveKey());
            byte[] iv = cipher.getIV();
            byte[] enc = cipher.doFinal(data);
            // Example: 5 input bytes give 12 IV bytes, 5 ciphertext bytes and a 16-byte tag, 33
            // bytes in all.
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] decrypt(byte[] data) {
        try {
            if (data == null || data.length == 0) return null;
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            // Reads back the layout encrypt writes: the first 12 bytes are the IV, the rest is
            // ciphertext plus tag.
            byte[] iv = new byte[12];
            System.arraycopy(data, 0, iv, 0, 12);
            // Input shorter than 12 bytes makes a copy or this size fail; the exception is caught
            // and null returned.
            byte[] enc = new byte[data.length - 12];
            System.arraycopy(data, 12, enc, 0, enc.length);
            // The 128-bit tag length matches what encrypt produced; a wrong key or IV, or any
            // altered byte, makes doFinal throw, so the method returns null.
            javax.crypto.spec.GCMParameterSpec spec = new javax.crypto.spec.GCMParameterSpec(128, iv);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, deriveKey(), spec);
            return cipher.doFinal(enc);
        } catch (Exception e) {
            return null;
        }
    }

    // A random AES key made once in the Android Keystore and kept there under its alias.
    private Key deriveKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) opens the Android Keystore, which takes no stream or password.
        keyStore.load(null);
        // The key is generated only on first use; later calls fetch the same key, so earlier
        // ciphertext stays readable.
        if (!keyStore.containsAlias("security_framework_key")) {
            javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance("AES", "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder("security_framework_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build());
            return generator.generateKey();
        }
        return keyStore.getKey("security_framework_key", null);
    }

    private void cleanupSessions() {
        long sessionTimeout = 30 * 60_000L;
        // Runs on the scheduler thread; the predicate logs each session past the 30-minute limit
        // and returns true to mark it for removal from the shared map.
        CollectionUtils.removeMatching(sessions.entrySet(), entry -> {
            Session session = entry.getValue();
            if (session.isExpired(sessionTimeout)) {
                securityLogger.event("SESSION_EXPIRED", "会话已自动过期", session.userId, null);
                return true;
            }
            return false;
        });
    }

    public String getStatsSummary() {
        return String.format("安全框架统计 - 活跃会话: %d, %s",
                sessions.size(), securityLogger.summary());
    }

    public void release() {
        // Lets a running sweep finish for up to five seconds before forcing the thread to stop;
        // afterwards no sweep runs again, yet instance stays set, so getInstance keeps returning
        // this object.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees the interruption.
            Thread.currentThread().interrupt();
            executor.shutdownNow();
        }

        sessions.clear();
        securityLogger.info("SECURITY_FRAMEWORK_RELEASED", "安全框架已释放");
    }

    public boolean isApkPresent(Context ctx) {
        try {
            String path = ctx.getPackageCodePath();
            File f = new File(path);
            // True only when the package code path names an existing, readable, non-empty file;
            // any exception gives false.
            return f.exists() && f.canRead() && f.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
    
    public boolean isTamperFree(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs = pi.signatures;
            // With no signatures returned, the method falls through to false without running the
            // integrity checks.
            if (sigs != null && sigs.length > 0) {
                byte[] cert = sigs[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] digest = md.digest(cert);
                String b64 = Base64.encodeToString(digest, Base64.NO_WRAP);
                // The answer comes from b's full checkIntegrity report: a tampered result or any
                // exception gives false.
                b g = b.getInstance(ctx);
                b.CheckResult r = g.checkIntegrity();
                return !r.tampered;
            }
        } catch (Exception e) {
            // swallow
        }
        return false;
    }

        
    public boolean verifyToken(String token) {
        try {
            if (token == null || token.isEmpty()) {
                return false;
            }
            
            // Tokens under 10 characters are refused, so the payload is always at least 2
            // characters.
            if (token.length() < 10) {
                return false;
            }
            
            // Example: for a 20-character token, the first 12 characters are the payload, and the
            // last 8 must equal the first 8 characters of sign(payload).
            String payload = token.substring(0, token.length() - 8);
            String signature = token.substring(token.length() - 8);
            String expectedSignature = tokenGenerator.sign(payload).substring(0, 8);
            
            if (!expectedSignature.equals(signature)) {
                return false;
            }
            
            // When the payload begins with 13 digits, they are read as a millisecond timestamp. A
            // token more than 30 days (2,592,000,000 ms) away from now, in either direction, is
            // refused. A payload that does not parse skips the age check.
            if (payload.length() >= 13) {
                try {
                    long ts = Long.parseLong(payload.substring(0, 13));
                    long now = System.currentTimeMillis();
                    long diff = Math.abs(now - ts);
                    long maxAge = 30L * 24 * 60 * 60 * 1000;
                    if (diff > maxAge) {
                        return false;
                    }
                } catch (Exception e) {
                    // swallow
                }
            }
            
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public RoleAccessController getAccessController() {
        return accessController;
    }

    public TokenGenerator getTokenGenerator() {
        return tokenGenerator;
    }

    public EnvironmentChecker getEnvironmentChecker() {
        return environmentChecker;
    }

    public SecurityLogger getSecurityLogger() {
        return securityLogger;
    }

}
