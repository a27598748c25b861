/*
 * Runs four independent checks and records a reason for each one that hits. The checks are su
 * binaries on disk, a which su lookup, known root manager packages and test-keys build tags. A
 * device counts as detected if any reason was found.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Root检测工具类
 * 检测 su 文件、Root 管理应用与 test-keys 构建
 */
public class RootDetector {

    public static class DetectionResult {
        /**
         * Set from the reasons list only at the end of detectRoot.
         */
        public boolean detected = false;
        public List<String> reasons = new ArrayList<>();
    }

    public static DetectionResult detectRoot(Context context) {
        DetectionResult result = new DetectionResult();
        String[] paths = {
                "/system/app/Superuser.apk",
                "/system/app/SuperSU.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/data/local/su",
                "/su/bin/su",
                "/system/xbin/daemonsu"
        };
        // Stops at the first existing path, so this check adds at most one reason.
        for (String path : paths) {
            if (new File(path).exists()) {
                result.reasons.add("su文件");
                break;
            }
        }

        try {
            // Any output line counts as a hit. A missing which binary or a failed exec throws and
            // is ignored, which adds nothing.
            Process process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (reader.readLine() != null) {
                result.reasons.add("which su");
            }
            reader.close();
        } catch (Exception ignored) {
        }

        String[] rootApps = {"com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser"};
        PackageManager pm = context.getPackageManager();
        for (String app : rootApps) {
            try {
                // Throws NameNotFoundException when the package is not installed, so reaching the
                // next line means it is present.
                pm.getPackageInfo(app, 0);
                result.reasons.add("Root管理应用");
                break;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        // Build.TAGS may be null, so it is checked first.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            result.reasons.add("test-keys");
        }

        // True when at least one check hit.
        result.detected = !result.reasons.isEmpty();
        return result;
    }
}
