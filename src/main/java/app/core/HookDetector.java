/*
 * Runs a series of independent checks for hooking and instrumentation tools. They look at known
 * file paths, class lookups, the current call stack, netstat and ps output, this process's memory
 * map, installed packages and the app's data directory. detectHooks runs every check in a fixed
 * order and gathers the hits into a DetectionResult, while detectHookFramework runs a smaller
 * subset and returns only a boolean. The checks share no state, and most failures from shell
 * commands, reflection and file reads are caught and count as no detection.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Hook检测工具类
 * 检测Xposed、Frida、Hook应用、虚拟钩子框架
 */
public class HookDetector {
    private static final String TAG = "HookDetector";

    // 检测结果结构体
    public static class DetectionResult {
        /**
         * Holds the outcome of detectHooks: detected is true when any check hit, reasons names
         * each hit in check order, and report has one line per hit.
         */
        public boolean detected = false;
        public List<String> reasons = new ArrayList<>();
        public String report = "";
    }

    /**
     * 检测EdXposed/LSPosed框架
     */
    private static boolean checkEdXposedFiles() {
        // EdXposed/LSPosed 特定文件
        String[] paths = {
                "/system/framework/edxp.jar",
                "/system/framework/lspd.jar",
                "/data/adb/modules/riru_edxposed",
                "/data/adb/modules/riru_lsposed"
        };

        // A single existing path is enough; the class lookups below run only when none of the
        // paths exist.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        // 检查 LSPosed/EdXposed 特定类
        try {
            // A successful Class.forName means the class is visible to this class's loader, which
            // is taken as the framework being present in the process.
            Class.forName("org.lsposed.lspd.core.Main");
            return true;
        } catch (ClassNotFoundException ignored) {}

        try {
            Class.forName("com.elderdrivers.riru.edxp.core.Main");
            return true;
        } catch (ClassNotFoundException ignored) {}

        return false;
    }
    private static boolean checkDebugPorts() {
        int[] ports = {27042, 27043, 5555, 23946, 23947}; // Frida/调试常用端口

        // Runs netstat as a shell command and scans its text output line by line, stopping the
        // process once it is done.
        try {
            // 使用netstat检查端口
            Process process = Runtime.getRuntime().exec("netstat -an");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                for (int port : ports) {
                    if (line.contains(":" + port)) {
                        process.destroy();
                        return true;
                    }
                }
            }
            process.destroy();
        } catch (Exception ignored) {
        }

        return false;
    }
    private static boolean checkStackForHooks() {
        try {
            // Throwing and catching a local exception captures the current call stack without
            // printing it.
            throw new Exception("堆栈检测");
        } catch (Exception e) {
            HashSet<String> hookClasses = new HashSet<>();
            hookClasses.add("de.robv.android.xposed");
            hookClasses.add("com.saurik.substrate");
            hookClasses.add("com.android.reverse");
            hookClasses.add("io.va.exposed");
            hookClasses.add("org.lsposed");  // LSPosed 检测
            hookClasses.add("com.elderdrivers.riru");  // Riru 框架

            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                String className = element.getClassName();
                for (String hookClass :hookClasses) {
                    // Matching is by substring, so any frame whose class name contains one of the
                    // prefixes counts, wherever it sits in the stack.
                    if (className.contains(hookClass)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    private static boolean checkXposedBridge() {
        try {
            throw new Exception("Xposed检测");
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                String className = element.getClassName();
                if (className.contains("de.robv.android.xposed") ||
                        className.contains("XposedBridge") ||
                        className.contains("XposedHelpers")) {
                    return true;
                }
            }

            // 检查特定文件路径
            String[] xposedPaths = {
                    "/system/framework/XposedBridge.jar",
                    "/system/lib/libxposed_art.so",
                    "/system/lib64/libxposed_art.so",
                    "/system/xposed.prop",
                    "/data/data/de.robv.android.xposed.installer"
            };
            for (String path : xposedPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }

            // 动态尝试加载Xposed核心类
            try {
                Class.forName("de.robv.android.xposed.XposedBridge");
                return true;
            } catch (ClassNotFoundException ignored) {}

            // 尝试通过反射查找已加载类
            try {
                // findLoadedClass is protected, so it is reached by reflection; if setAccessible
                // or invoke is refused, the ignored catch treats the class as not found.
                Method findLoadedClass = ClassLoader.class.getDeclaredMethod(
                        "findLoadedClass", String.class);
                findLoadedClass.setAccessible(true);
                Object loadedClass = findLoadedClass.invoke(
                        ClassLoader.getSystemClassLoader(),
                        "de.robv.android.xposed.XposedBridge");
                if (loadedClass != null) {
                    return true;
                }
            } catch (Exception ignored) {}
        }
        return false;
    }
    private static boolean checkFridaArtifacts() {
        // 检查 Frida 相关文件
        String[] fridaFiles = {
                "/data/local/tmp/frida-server",
                "/data/local/tmp/re.frida.server",
                "/sdcard/frida-server",
                "/system/bin/frida-server",
                "/system/xbin/frida-server"
        };

        for (String file : fridaFiles) {
            if (new File(file).exists()) {
                return true;
            }
        }

        // 检查 Frida 注入端口
        try {
            // Here the port numbers are matched anywhere in the line, not only after a colon as in
            // checkDebugPorts.
            Process process = Runtime.getRuntime().exec("netstat -an");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("27042") || line.contains("27043")) {
                    process.destroy();
                    return true;
                }
            }
            process.destroy();
        } catch (Exception ignored) {}

        // 检查 Frida 相关进程
        try {
            Process process = Runtime.getRuntime().exec("ps");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lowercasing makes the match on the process listing case-insensitive.
                if (line.toLowerCase().contains("frida")) {
                    process.destroy();
                    return true;
                }
            }
            process.destroy();
        } catch (Exception ignored) {}

        // 检查应用内存中的 Frida 痕迹
        try {
            // /proc/self/maps lists the files mapped into this process, so a library loaded into
            // the app shows up here even when no file exists at a known path.
            BufferedReader reader = new BufferedReader(
                    new FileReader("/proc/self/maps"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase().contains("frida")) {
                    reader.close();
                    return true;
                }
            }
            reader.close();
        } catch (Exception ignored) {}

        return false;
    }
    private static boolean checkSubstrate() {
        // 检查 Cydia Substrate 相关文件
        String[] substrateFiles = {
                "/system/lib/libsubstrate.so",
                "/system/lib64/libsubstrate.so",
                "/data/data/com.saurik.substrate"
        };

        for (String file : substrateFiles) {
            if (new File(file).exists()) {
                return true;
            }
        }

        // 检查 Substrate 框架
        try {
            Class.forName("com.saurik.substrate.MS");
            return true;
        } catch (ClassNotFoundException ignored) {}

        return false;
    }
    private static boolean checkHookApps(Context context) {
        // 常见钩子应用包名列表
        String[] hookApps = {
                "de.robv.android.xposed.installer",
                "org.meowcat.edxposed.manager",
                "org.lsposed.manager",     // LSPosed 管理器
                "io.va.exposed",           // VirtualXposed
                "com.topjohnwu.magisk",    // Magisk
                "me.weishu.exp",
                "com.saurik.substrate",    // Cydia Substrate
                "com.android.reverse.tool"
        };

        PackageManager pm = context.getPackageManager();
        for (String app : hookApps) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the return means a listed package was found, and the first such
                // package ends the search.
                pm.getPackageInfo(app, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
    private static boolean checkVirtualXposed(Context context) {
        // VirtualXposed/VA框架检测
        String[] virtualFrameworks = {
                "io.va.exposed",        // VirtualXposed
                "com.lody.virtual"
        };

        PackageManager pm = context.getPackageManager();
        for (String framework : virtualFrameworks) {
            try {
                pm.getPackageInfo(framework, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        // 额外检查：检查应用数据目录中的虚拟环境痕迹
        try {
            String dataDir = context.getApplicationInfo().dataDir;
            if (dataDir != null) {
                // When the data directory is known, its path alone decides the result; a dataDir
                // under a "/virtual" folder returns true.
                return dataDir.contains("/virtual") || dataDir.contains("/va/");
            }
        } catch (Exception ignored) {}

        return false;
    }

    /**
     * 综合检测Hook框架
     */
    public static DetectionResult detectHooks(Context context) {
        // Every check runs even after an earlier hit, so reasons lists all hits rather than only
        // the first; netstat runs twice, once in checkFridaArtifacts and once in checkDebugPorts.
        DetectionResult result = new DetectionResult();
        StringBuilder report = new StringBuilder();

        // Xposed 检测
        if (checkXposedBridge()) {
            result.detected = true;
            result.reasons.add("Xposed");
            report.append("检测到Xposed框架\n");
        }
        // Frida 检测
        if (checkFridaArtifacts()) {
            result.detected = true;
            result.reasons.add("Frida");
            report.append("检测到Frida框架\n");
        }
        // Substrate 检测
        if (checkSubstrate()) {
            result.detected = true;
            result.reasons.add("Substrate");
            report.append("检测到Substrate框架\n");
        }
        // 虚拟钩子框架检测
        if (checkVirtualXposed(context)) {
            result.detected = true;
            result.reasons.add("VirtualXposed");
            report.append("检测到VirtualXposed\n");
        }
        if (checkEdXposedFiles()) {
            result.detected = true;
            result.reasons.add("EdXposed/LSPosed");
            report.append("检测到EdXposed/LSPosed\n");
        }
        if (checkStackForHooks()) {
            result.detected = true;
            result.reasons.add("堆栈异常");
            report.append("检测到可疑堆栈信息\n");
        }
        if (checkDebugPorts()) {
            result.detected = true;
            result.reasons.add("调试端口");
            report.append("检测到可疑调试端口\n");
        }
        // Hook 应用检测
        if (checkHookApps(context)) {
            result.detected = true;
            result.reasons.add("可疑应用");
            report.append("检测到可疑Hook应用\n");
        }

        // report is assigned even when nothing hit, and is then empty.
        result.report = report.toString();

        if (result.detected) {
            String summary = result.reasons.toString();
        }

        return result;
    }

    /**
     * 简化版Hook检测（快速检测）
     */
    public static boolean detectHookFramework() {
        // 轻量级检测 Xposed
        try {
            // The checks stop at the first hit: one class lookup, then one file path, then the
            // call stack.
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException ignored) {}

        // 轻量级检测 Frida
        if (new File("/data/local/tmp/frida-server").exists()) {
            return true;
        }

        // 检查堆栈中的Xposed痕迹
        try {
            throw new Exception();
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().contains("de.robv.android.xposed")) {
                    return true;
                }
            }
        }

        return false;
    }
}
