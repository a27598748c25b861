/*
 * Removes leftover installer APK files of this app from shared storage after the first launch or
 * after an upgrade. checkVersionUpgrade compares the installed version code with the one kept in
 * private preferences. On first run, or when the code is higher, it calls deleteOldApks and then
 * records the new code, so the scan runs once per upgrade. deleteOldApks collects candidates from
 * two places: the installed source path when it lies on external storage, and a fixed set of
 * download folders filtered by ApkNameFilter and confirmed by package name. It tries several
 * deletion routes on each file, then clears matching .tmp and .part siblings through
 * TempFileFilter.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.pelmevia.piano.PianoWaterfallApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

public class ApkCleanupManager {

    public static ApkCleanupManager instance;
    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Both holders wrap the application context; deleteOldApks reads the context back through the
     * first and the content resolver through the second.
     */
    public final AppContextHolder contextHolder;
    public final MediaStoreDeleter mediaDeleter;

    /**
     * Private preference file and keys that record the last processed version code and whether a
     * cleanup has ever run.
     */
    private static final String PREF_NAME = "apk_cleanup_prefs";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_FIRST_RUN = "is_first_run";

    /**
     * Keeps the application context from the given application and builds the preference handle
     * and both context holders from it.
     */
    public ApkCleanupManager(PianoWaterfallApplication application) {
        this.context = application.getApplicationContext();
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.contextHolder = new AppContextHolder(context);
        this.mediaDeleter = new MediaStoreDeleter(context);
    }

    /**
     * Runs deleteOldApks at most once per version code, either on first run or when the installed
     * code exceeds the stored one. For example, stored 12 and installed 13 triggers a cleanup and
     * stores 13; a later launch at 13 does nothing. If anything throws before the edit, the
     * preferences stay unchanged and the check repeats on the next launch.
     */
    public final void checkVersionUpgrade() {
        final SharedPreferences prefs = this.prefs;
        try {
            // A failed package lookup keeps -1, which cannot exceed the -1 default, so in that
            // case only the first-run flag can start a cleanup.
            int currentVersionCode = -1;
            try {
                Context context = this.context;
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // From API 28 the long version code is read and narrowed to int, which keeps its
                // low 32 bits; older releases only have the int field.
                if (Build.VERSION.SDK_INT >= 28) {
                    currentVersionCode = (int) packageInfo.getLongVersionCode();
                } else {
                    currentVersionCode = packageInfo.versionCode;
                }
            } catch (Exception ignored) {}

            int lastVersionCode = prefs.getInt(KEY_LAST_VERSION_CODE, -1);
            boolean isFirstRun = prefs.getBoolean(KEY_FIRST_RUN, true);
            if (isFirstRun || currentVersionCode > lastVersionCode) {
                deleteOldApks();
                // Written only after the scan has finished, using apply() so the write is
                // committed asynchronously.
                prefs.edit()
                        .putBoolean(KEY_FIRST_RUN, false)
                        .putInt(KEY_LAST_VERSION_CODE, currentVersionCode)
                        .apply();
            }

        } catch (Exception ignored) {}
    }

    /**
     * Builds a list of APK files and tries to delete each one, swallowing per-file errors so one
     * failure does not stop the rest. If the installed source path is also found by the folder
     * scan, the list holds it twice; on the second pass the file no longer exists and is skipped.
     */
    public final void deleteOldApks() {
        AppContextHolder contextHolder = this.contextHolder;
        // 查找APK文件
        Context context = contextHolder.context;
        ArrayList<File> apkFiles = new ArrayList<>();
        
        // 1. 尝试获取当前安装的 APK 路径
        File currentApkFile = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            String sourceDir = appInfo.sourceDir;
            // Installed packages live under /data/app/. Only a source path elsewhere that still
            // exists and sits under a storage or download folder is taken as an installer file.
            if (sourceDir != null && !sourceDir.startsWith("/data/app/")) {
                File file = new File(sourceDir);
                if (file.exists() && (
                        sourceDir.contains("/storage/") ||
                        sourceDir.contains("/sdcard/") ||
                        sourceDir.contains("/Download/") ||
                        sourceDir.contains("/download/")
                )) {
                    currentApkFile = file;
                }
            }
            // On API 30+, when there is no installer or a package-installer app installed it, any
            // existing sourceDir outside /data/app/ is taken without the path check above.
            if (currentApkFile == null && Build.VERSION.SDK_INT >= 30) {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                // getInstallSourceInfo is only available from API 30, hence the guard; a lookup
                // failure is absorbed by the surrounding catch.
                String installerPackage = pm.getInstallSourceInfo(packageName).getInstallingPackageName();
                if (installerPackage == null || installerPackage.contains("packageinstaller")) {
                    File file = (sourceDir != null) ? new File(sourceDir) : null;
                    if (file != null && file.exists() && !sourceDir.startsWith("/data/app/")) {
                        currentApkFile = file;
                    }
                }
            }
        } catch (Exception ignored) {}
        
        if (currentApkFile != null) {
            apkFiles.add(currentApkFile);
        }
        
        // 2. 查找所有残留的历史 APK 安装包
        ArrayList<File> residualApks = new ArrayList<>();
        
        // 2.1 确定当前 App 名称关键字
        final String packageName = context.getPackageName();
        // Fallback keyword when the label lookup fails. Keyword matches are only candidates: the
        // package name check below decides what is deleted.
        String tempAppLabel = "app";
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            Object labelObj = context.getPackageManager().getApplicationLabel(appInfo);
            tempAppLabel = labelObj.toString().toLowerCase();
        } catch (Exception ignored) {}
        final String appLabel = tempAppLabel;

        // 2.2 扫描常用下载目录
        final String[] searchDirs = {
            "/storage/emulated/0/Download/",
            "/storage/emulated/0/Downloads/",
            "/sdcard/Download/",
            "/sdcard/Downloads/",
            context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null).getAbsolutePath() : null
        };
        
        // Skips null entries, which come from an unavailable app-specific external directory, and
        // any path that is not a directory.
        for (String dirPath : searchDirs) {
            if (dirPath == null) continue;
            File dir = new File(dirPath);
            if (!dir.isDirectory()) continue;
            
            // listFiles returns null when the directory cannot be read, hence the null check that
            // follows.
            File[] files = dir.listFiles(new ApkNameFilter(packageName, appLabel));
            
            if (files != null) {
                for (File file : files) {
                    try {
                        // Parses each candidate as an archive and keeps it only when its package
                        // name equals this app's, so a file from a scanned folder that merely
                        // shares a keyword is not deleted.
                        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        if (info != null && context.getPackageName().equals(info.packageName)) {
                            residualApks.add(file);
                        }
                    } catch (Exception e) {
                        String fileName2 = file.getName();
                    }
                }
            }
        }
        
        // 合并扫描到的残留文件
        apkFiles.addAll(residualApks);

        if (!apkFiles.isEmpty()) {
            for (File file : apkFiles) {
                // 尝试删除文件
                MediaStoreDeleter mediaDeleter = this.mediaDeleter;
                boolean success = false;
                // A path that no longer exists, such as a duplicate already removed, leaves
                // success false, so no temp cleanup runs for it.
                if (!file.exists()) {
                    String filePath = file.getAbsolutePath();
                } else {
                    file.getAbsolutePath();
                    long fileSize = file.length();
                    boolean canWrite = file.canWrite();
                    
                    // 方法1: 尝试直接删除
                    if (file.canWrite() && file.delete()) {
                        success = true;
                    }
                    
                    // 方法2: 使用 MediaStore (Android Q+)
                    if (!success && Build.VERSION.SDK_INT >= 29) {
                        // Looks up the file's row in the Downloads collection by its absolute path
                        // in the DATA column and deletes that row by id through the content
                        // resolver, so the removal goes through MediaStore instead of the file
                        // system.
                        try {
                            ContentResolver resolver = mediaDeleter.context.getContentResolver();
                            String filePath = file.getAbsolutePath();
                            Uri downloadUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                            String[] projection = {MediaStore.Downloads._ID};
                            String selection = MediaStore.Downloads.DATA + "=?";
                            String[] selectionArgs = {filePath};
                            
                            Cursor cursor = resolver.query(downloadUri, projection, selection, selectionArgs, null);
                            // The query may return null; when it does not, the cursor is closed in
                            // finally whether or not a row was found.
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID);
                                        long id = cursor.getLong(idIndex);
                                        Uri fileUri = Uri.withAppendedPath(downloadUri, String.valueOf(id));
                                        int deleted = resolver.delete(fileUri, null, null);
                                        // delete returns the number of rows removed; zero leaves
                                        // success false and falls through to the next method.
                                        if (deleted > 0) {
                                            success = true;
                                        }
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    
                    // 方法3: 使用 StorageFileChecker (Android 11+)
                    if (!success && Build.VERSION.SDK_INT >= 30) {
                        // The file is handed to StorageFileChecker through its field, and delete
                        // is asked for only when the checker reports a regular file.
                        try {
                            StorageFileChecker checker = new StorageFileChecker();
                            checker.file = file;
                            boolean isFile = checker.isFile();
                            if (isFile) {
                                boolean deleted = checker.delete();
                                if (deleted) {
                                    success = true;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    
                    // 方法4: 通过 Path 处理后确认文件已不存在
                    if (!success) {
                        // deleteIfExists throws when it cannot delete, so success comes from a
                        // fresh existence check afterwards; an exception leaves success false.
                        try {
                            Path filePath = file.toPath();
                            Files.deleteIfExists(filePath);
                            boolean exists = Files.exists(filePath);
                            if (exists) {
                            } else {
                                success = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                
                if (success) {
                    // 也尝试删除相关的临时文件
                    if (!file.exists()) {
                        try {
                            File parentDir = file.getParentFile();
                            if (parentDir != null && parentDir.exists()) {
                                // replace strips every ".apk" in the name, and the result is used
                                // as a prefix. For example, piano.apk gives "piano", which matches
                                // piano.tmp, piano.apk.part and also piano-old.tmp.
                                String baseName = file.getName().replace(".apk", "");
                                File[] tempFiles = parentDir.listFiles(new TempFileFilter(baseName));
                                if (tempFiles != null) {
                                    for (File tempFile : tempFiles) {
                                        if (tempFile.delete()) {
                                            String tempName = tempFile.getName();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                }
            }
        }
    }
}
