/*
 * Runs a set of environment checks and reports the outcome through Callback: onThreat gets a
 * comma-joined description and the highest RiskLevel reached, and onSafe is called when nothing is
 * found. Root, hook and emulator results come from RootDetector, HookDetector and
 * EmulatorDetector; debugger, cloned-data-path, memory-map and process checks are done here from
 * /proc, the files path and ps. One shared instance comes from getInstance. startMonitoring runs a
 * check on the caller's thread, then every five minutes on a single-thread scheduler until
 * stopMonitoring. Volatile flags carry results to getters on any thread.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 高级运行时安全管理器
 * 提供多重安全检测机制
 */
public class SecurityChecker {
    private static final String TAG = "RuntimeSecurityManager";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SecurityChecker instance;
    private final Context context;
    private final Callback callback;
    private final ScheduledExecutorService scheduler;

    // 安全状态
    private volatile boolean rootDetected = false;
    /**
     * The detection flags are only ever set to true, never reset, so once any run sees a threat
     * its getter keeps returning true.
     */
    private volatile boolean emulatorDetected = false;
    private volatile boolean hookDetected = false;
    private volatile boolean debuggerDetected = false;

    /**
     * 安全回调接口
     */
    public interface Callback {
        /**
         * The message is the list of detections joined with ", ", and the level is the highest one
         * reached in that run.
         */
        void onThreat(String threatMessage,RiskLevel level);
        void onSafe();
    }

    /**
     * 威胁级别
     */
    public enum RiskLevel {
        /**
         * performChecks raises the level by comparing ordinal(), so this declaration order from
         * LOW to CRITICAL is what ranks the levels.
         */
        LOW,      // 低
        MEDIUM,   // 中
        HIGH,     // 高
        CRITICAL  // 严重
    }

    private SecurityChecker(Context context, Callback callback) {
        // Keeping the application context means the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.scheduler = Executors.newScheduledThreadPool(1);
    }

    /**
     * Only the first call's context and callback are used; later calls return that same instance
     * and ignore their arguments.
     */
    public static SecurityChecker getInstance(Context context, Callback callback) {
        if (instance == null) {
            synchronized (SecurityChecker.class) {
                if (instance == null) {
                    instance = new SecurityChecker(context, callback);
                }
            }
        }
        return instance;
    }

    /**
     * 执行安全检查
     */
    public static void runCheck(SecurityChecker checker) {
        // Runs one check synchronously on the calling thread.
        checker.check();
    }

    private void check() {
        performChecks();
    }

    /**
     * 执行完整的安全检查
     */
    private void performChecks() {
        // An unchecked exception from a detector, or a failure other than IOException while
        // reading ps output, abandons the run. No callback fires, and flags already set stay set.
        try {
            List<String> detections = new ArrayList<>();
            // Starts at LOW but is reported only when at least one detection exists.
            RiskLevel highestRisk = RiskLevel.LOW;

            // 1. Root检测
            RootDetector.DetectionResult rootResult = RootDetector.detectRoot(context);
            if (rootResult.detected) {
                detections.add("Root环境: " + String.join(", ", rootResult.reasons));
                // Root is the first step, so setting HIGH directly cannot lower an earlier result.
                highestRisk = RiskLevel.HIGH;
                rootDetected = true;
            }

            // 2. Hook/Xposed检测
            HookDetector.DetectionResult hookResult = HookDetector.detectHooks(context);
            if (hookResult.detected) {
                detections.add("Hook框架: " + String.join(", ", hookResult.reasons));
                // Set unconditionally, and the later steps only ever raise the level, so any hook
                // detection is always reported as CRITICAL.
                highestRisk = RiskLevel.CRITICAL;
                hookDetected = true;
            }

            // 3. 模拟器检测
            EmulatorDetector.DetectionResult emuResult = EmulatorDetector.detectEmulator(context);
            if (emuResult.detected) {
                detections.add("模拟器环境 (可疑度: " + emuResult.suspicionScore + "%)");
                // The emulator raises the level only to MEDIUM, and only at a score of 70 or more
                // when the level is still below MEDIUM. A score of 65 adds the text but leaves
                // LOW; a score of 80 after a root detection keeps HIGH.
                highestRisk = emuResult.suspicionScore >= 70 && highestRisk.ordinal() < RiskLevel.MEDIUM.ordinal()
                        ? RiskLevel.MEDIUM : highestRisk;
                emulatorDetected = true;
            }

            // 4. 调试器检测
            if (isDebuggerAttached()) {
                detections.add("调试器检测");
                // Lifts to HIGH unless the level is already HIGH or CRITICAL.
                highestRisk = highestRisk.ordinal() < RiskLevel.HIGH.ordinal() ? RiskLevel.HIGH : highestRisk;
                debuggerDetected = true;
            }

            // 5. 多开检测
            if (isMultiOpenApp()) {
                detections.add("多开应用检测");
                highestRisk = highestRisk.ordinal() < RiskLevel.MEDIUM.ordinal() ? RiskLevel.MEDIUM : highestRisk;
            }

            // 6. 内存工具检测
            if (hasMemoryToolMaps()) {
                detections.add("内存分析工具检测");
                highestRisk = highestRisk.ordinal() < RiskLevel.HIGH.ordinal() ? RiskLevel.HIGH : highestRisk;
            }

            // 7. 可疑进程检测
            if (hasSuspiciousProcess()) {
                detections.add("可疑进程检测");
                highestRisk = highestRisk.ordinal() < RiskLevel.HIGH.ordinal() ? RiskLevel.HIGH : highestRisk;
            }

            // 回调结果
            if (!detections.isEmpty()) {
                // For example, root plus debugger gives two entries joined by ", " with level
                // HIGH.
                String threatMessage = String.join(", ", detections);
                // With a null callback, a run only updates the flags.
                if (callback != null) {
                    callback.onThreat(threatMessage, highestRisk);
                }
            } else {
                if (callback != null) {
                    callback.onSafe();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 调试器检测
     */
    private boolean isDebuggerAttached() {
        // 方法1: 使用Debug类
        if (Debug.isDebuggerConnected()) {
            // Debug.isDebuggerConnected sees a Java debugger; the status file below also shows a
            // tracer attached at the process level.
            return true;
        }

        // 方法2: 检查/proc/self/status
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line such as "TracerPid:\t1234" splits into "\t1234", which trims to 1234; any
                // value other than 0 means a tracer is attached, and 0 means none.
                if (line.startsWith("TracerPid:")) {
                    String[] parts = line.split(":");
                    if (parts.length > 1) {
                        int tracerPid = Integer.parseInt(parts[1].trim());
                        if (tracerPid != 0) {
                            reader.close();
                            return true;
                        }
                    }
                    // Only the first TracerPid line is examined.
                    break;
                }
            }
            reader.close();
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 模拟器检测
     */
    private boolean isEmulator() {
        // 检查Build属性
        if (Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.toLowerCase().contains("vbox") ||
                Build.FINGERPRINT.toLowerCase().contains("test-keys") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk".equals(Build.PRODUCT) ||
                Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu") ||
                Build.HARDWARE.contains("vbox86")) {
            return true;
        }

        return false;
    }

    /**
     * Xposed框架检测
     */
    private boolean isXposedPresent() {
        // 方法1: 检查堆栈跟踪
        try {
            throw new Exception("Xposed检测");
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().contains("de.robv.android.xposed.XposedBridge") ||
                        element.getClassName().contains("de.robv.android.xposed.XposedHelpers")) {
                    return true;
                }
            }
        }

        // 方法2: 检查类是否存在
        try {
            Class.forName("com.saurik.substrate.MS$2");
            return true;
        } catch (ClassNotFoundException e) {
            // 类不存在，继续
        }

        return false;
    }

    /**
     * 多开应用检测
     */
    private boolean isMultiOpenApp() {
        // Tests the path of this app's data folder, which a cloning app puts under its own; matching
        // is case-sensitive.
        String dataPath = context.getFilesDir().getPath();

        // 检查常见的多开应用包名
        return dataPath.contains("parallel") ||
                dataPath.contains("clone") ||
                dataPath.contains("dual") ||
                dataPath.contains("multi");
    }

    /**
     * Root环境检测
     */
    private boolean isRooted() {
        // 检查常见的Root文件路径
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su",
                "/system/xbin/daemonsu",
                "/system/etc/init.d/99SuperSUDaemon",
                "/dev/com.koushikdutta.superuser.daemon/",
                "/system/app/SuperSU.apk"
        };

        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        // 通过which命令查找su
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String result = reader.readLine();
            process.destroy();
            if (result != null) {
                return true;
            }
        } catch (Exception e) {
            // 命令不存在，继续
        }

        // 检查系统构建标签是否为test-keys
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * 检查可疑进程
     */
    private boolean hasSuspiciousProcess() {
        // Each ps output line is lowercased and searched for these as substrings, so a line that
        // merely contains "ida" anywhere also counts.
        String[] suspiciousProcesses = {
                "frida-server",
                "gdb",
                "gdbserver",
                "ida",
                "tcpdump"
        };

        try {
            // Only IOException is caught here; other exceptions pass up to performChecks and end
            // the whole run.
            Process process = Runtime.getRuntime().exec("ps");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                for (String suspicious : suspiciousProcesses) {
                    if (line.toLowerCase().contains(suspicious)) {
                        reader.close();
                        process.destroy();
                        return true;
                    }
                }
            }
            reader.close();
            process.destroy();
        } catch (IOException e) {
            // 命令执行失败，继续
        }

        return false;
    }

    /**
     * 检查内存分析工具特征
     */
    private boolean hasMemoryToolMaps() {
        // /proc/self/maps lists the files mapped into this process; any line whose lowercase text
        // contains one of these names counts.
        String[] suspiciousMaps = {
                "frida",
                "xposed",
                "substrate"
        };

        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader("/proc/self/maps"));

            String line;
            while ((line = reader.readLine()) != null) {
                for (String suspicious : suspiciousMaps) {
                    if (line.toLowerCase().contains(suspicious)) {
                        reader.close();
                        return true;
                    }
                }
            }
            reader.close();
        } catch (IOException e) {
            // 文件访问失败，继续
        }

        return false;
    }

    // ==================================================
    // 公开 API
    // ==================================================

    /**
     * 开始持续监控
     */
    public void startMonitoring() {
        // 立即执行一次检查
        performChecks();

        // 定期执行检查
        scheduler.scheduleAtFixedRate(
                () -> performChecks(),
                5, 5, TimeUnit.MINUTES
        );
    }

    /**
     * 停止监控
     */
    public void stopMonitoring() {
        // Stops further periodic runs. Because the single instance keeps this one executor, a
        // later startMonitoring would throw RejectedExecutionException when it schedules.
        scheduler.shutdown();
    }

    /**
     * 获取Root检测结果
     */
    public boolean getRootDetected() {
        // False until a run detects root, then true for the life of the instance.
        return rootDetected;
    }

    /**
     * 获取模拟器检测结果
     */
    public boolean getEmulatorDetected() {
        return emulatorDetected;
    }

    /**
     * 获取Hook检测结果
     */
    public boolean getHookDetected() {
        return hookDetected;
    }

    /**
     * 获取调试器检测结果
     */
    public boolean getDebuggerDetected() {
        return debuggerDetected;
    }
}
