/*
 * Singleton that runs several package integrity checks and gathers the results into one
 * CheckResult. On construction it records a SHA-256 hash of the first signing certificate and a
 * CRC32 of roughly the first megabyte of the package file. checkIntegrity compares the current
 * signature with a fixed expected value and the CRC with the recorded one. It also checks that
 * named classes load, that the installer is on an allow list and that a system drawable resolves.
 * Each failed check sets tampered and adds an issue and a message line.
 */
package com.pelmevia.piano.security;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.CRC32;

public class b {
    private static final String TAG = "AntiTamperingGuard";
    /**
     * Base64 text of a SHA-256 digest, compared as a string with computeSignatureHash's output.
     */
    private static final String expectedSignature = "h9zgqZsnHolekgfwzfqAfncvAOR3dN7lzhBM/ZjYeQc=";
    private static final String fallbackSignature = null;
    private static final boolean enforced = true;
    private String signatureHash = null;
    /**
     * Zero means no baseline yet; verifyDexChecksum adopts the next computed CRC as the baseline.
     */
    private long dexCrc = 0L;
    private final Context context;
    private static volatile b instance;

    /**
     * Starts untampered with no issues; checkIntegrity only ever sets tampered to true, never
     * back.
     */
    public static class CheckResult {
        public boolean tampered = false;
        public List<String> issues = new ArrayList<>();
        public String message = "";
    }

    private b(Context ctx) {
        this.context = ctx.getApplicationContext();
        // initialize swallows failures, so construction never fails over a missing signature or
        // file; dexCrc then stays 0.
        initialize();
    }

    public static b getInstance(Context ctx) {
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) {
                    instance = new b(ctx);
                }
            }
        }
        return instance;
    }

    private void initialize() {
        try {
            signatureHash = computeSignatureHash();
            dexCrc = computeApkCrc();
        } catch (Exception e) {
            // swallow
        }
    }

    private String computeSignatureHash() throws Exception {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        Signature[] sigs;
        // From Android P on, signing info replaces the signatures field: with several signers the
        // APK contents signers are used, otherwise the certificate history. In every branch only
        // the first entry is hashed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo si = pi.signingInfo;
            if (si != null) {
                if (si.hasMultipleSigners()) {
                    sigs = si.getApkContentsSigners();
                } else {
                    sigs = si.getSigningCertificateHistory();
                }
            } else {
                sigs = null;
            }
        } else {
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            sigs = pi.signatures;
        }
        if (sigs != null && sigs.length > 0) {
            byte[] cert = sigs[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(cert);
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        }
        throw new Exception("无法获取签名");
    }

    private long computeApkCrc() throws IOException {
        String path = context.getPackageCodePath();
        File f = new File(path);
        if (!f.exists()) {
            throw new IOException("APK文件不存在");
        }
        CRC32 crc = new CRC32();
        FileInputStream fis = new FileInputStream(f);
        byte[] buf = new byte[8192];
        int read;
        int total = 0;
        // Example: if every read fills the 8192-byte buffer, 128 reads reach 1,048,576 bytes and
        // the loop ends, so the CRC covers the first 1 MB; a smaller file is covered whole.
        while ((read = fis.read(buf)) != -1 && total < (1024 * 1024)) { // 只校验约前 1MB 数据
            crc.update(buf, 0, read);
            total += read;
        }
        fis.close();
        return crc.getValue();
    }

    private boolean verifySignature() {
        try {
            String cur = computeSignatureHash();
            // Only an exact match with expectedSignature passes; an error while computing the hash
            // counts as a failure.
            if (expectedSignature.equals(cur)) return true;
            if (fallbackSignature != null) {
                fallbackSignature.equals(cur);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean verifyInstaller() {
        try {
            PackageManager pm = context.getPackageManager();
            String installer = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    InstallSourceInfo isi = pm.getInstallSourceInfo(context.getPackageName());
                    installer = isi.getInstallingPackageName();
                } catch (Exception e) {
                    installer = null;
                }
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
            String[] allowed = new String[]{
                    "com.android.vending",
                    "com.android.packageinstaller",
                    "com.google.android.packageinstaller",
                    null // 无安装来源记录（如 adb 安装）
            };
            for (String candidate : allowed) {
                // The null candidate is matched separately because equals cannot be called on a
                // null installer.
                if ((installer == null && candidate == null) || (installer != null && installer.equals(candidate))) return true;
            }
            return false;
        } catch (Exception e) {
            // 异常时视为通过
            return true;
        }
    }

    private boolean verifyDexChecksum() {
        try {
            long cur = computeApkCrc();
            // If initialize could not read the file, the first call stores the current CRC and
            // passes, so a change is only caught against a baseline taken earlier.
            if (dexCrc == 0L) {
                dexCrc = cur; // 首次记录，视为通过
                return true;
            }
            return dexCrc == cur;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean verifyKeyClasses() {
        try {
            // Each listed class must load and declare at least one method; one missing class fails
            // the whole check.
            String[] classes = new String[] {
                "com.pelmevia.piano.security.SecurityFramework",
                "o.iy1",
                "com.pelmevia.piano.security.b",
                "o.yc1"
            };
            for (String cls : classes) {
                try {
                    Class<?> c = Class.forName(cls);
                    java.lang.reflect.Method[] ms = c.getDeclaredMethods();
                    if (ms.length == 0) return false;
                } catch (ClassNotFoundException ce) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean verifyResources() {
        try {
            // 取系统提供的、稳定存在的资源
            int[] drawables = new int[]{ android.R.drawable.ic_dialog_alert };
            for (int id : drawables) {
                try {
                    // The drawable is loaded only to see that it resolves; a failure for any id
                    // fails the check.
                    context.getResources().getDrawable(id, null);
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public String getSignatureHash() {
        // Recomputes each time instead of returning the stored field; failure gives null.
        try { return computeSignatureHash(); } catch (Exception e) { return null; }
    }

    public long getApkCrc() {
        // Recomputes each time; failure gives 0, the same value dexCrc uses for "no baseline".
        try { return computeApkCrc(); } catch (Exception e) { return 0L; }
    }

    public CheckResult checkIntegrity() {
        CheckResult r = new CheckResult();
        StringBuilder sb = new StringBuilder();
        // Every check runs even after an earlier one fails, so issues lists each failed area in
        // order: signature, DEX, classes, installer, resources.
        try {
            if (!verifySignature()) {
                r.tampered = true;
                r.issues.add("APK签名");
                sb.append("APK签名验证失败\n");
            }
            if (!verifyDexChecksum()) {
                r.tampered = true;
                r.issues.add("DEX文件");
                sb.append("DEX文件完整性校验失败\n");
            }
            if (!verifyKeyClasses()) {
                r.tampered = true;
                r.issues.add("关键类");
                sb.append("关键类完整性检查失败\n");
            }
            if (!verifyInstaller()) {
                r.tampered = true;
                r.issues.add("安装来源");
                sb.append("安装来源验证失败\n");
            }
            if (!verifyResources()) {
                r.tampered = true;
                r.issues.add("资源文件");
                sb.append("资源文件完整性验证失败\n");
            }

            r.message = sb.toString();

            if (r.tampered) {
                Objects.toString(r.issues);
            }
            return r;
        } catch (Exception e) {
            // An unexpected exception marks the result tampered and replaces the message, dropping
            // the lines gathered so far but keeping issues already added.
            r.tampered = true;
            r.message = "检查异常: " + e.getMessage();
            return r;
        }
    }

    public void setSignatureHash(String hash) { this.signatureHash = hash; }
    /**
     * setDexCrc(0) clears the baseline, so the next checkIntegrity adopts the current CRC and
     * passes that check.
     */
    public void setDexCrc(long crc) { this.dexCrc = crc; }
}
