/*
 * Scores a device against seven build and file signs, adding 25 points for each sign found, and
 * flags the device once at least two signs match.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 模拟器检测工具类
 * 每个命中的特征加 25 分，可疑度 (0-100) 达到 50 视为模拟器
 */
public class EmulatorDetector {

    public static class DetectionResult {
        public boolean detected = false;
        public int suspicionScore = 0;
    }

    public static DetectionResult detectEmulator(Context context) {
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        // Each array entry counts as one sign even when it tests several Build fields or files. A
        // device that matches every string of the first entry therefore still scores only 25.
        boolean[] signs = {
                fingerprint.startsWith("generic") || fingerprint.contains("vbox") || fingerprint.contains("emulator"),
                Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for"),
                Build.MANUFACTURER.contains("Genymotion"),
                Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"),
                "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk"),
                Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                        || Build.HARDWARE.contains("vbox86"),
                new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists()
                        || new File("/system/bin/qemu-props").exists()
        };
        DetectionResult result = new DetectionResult();
        for (boolean sign : signs) {
            if (sign) result.suspicionScore += 25;
        }
        // Seven signs could reach 175, so the score is capped at 100. For example, three signs
        // give 75, and any two or more set detected.
        result.suspicionScore = Math.min(result.suspicionScore, 100);
        result.detected = result.suspicionScore >= 50;
        return result;
    }
}
