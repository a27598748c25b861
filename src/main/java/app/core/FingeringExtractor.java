/*
 * Hands compressed .zijun asset files (and, when a whole folder is scanned, .ziyun files too) to
 * ZipCacheLoader.extractZip so they land in one output directory, at most once per file name. Each
 * finished file is remembered as a boolean flag in a private SharedPreferences file.
 * extractFingering handles one name under assets/fingering, while extractFolder walks a whole
 * asset folder. Both check isExtracted first and call markExtracted only after extractZip returns
 * without throwing. Failures are dropped silently, so an unmarked file is retried on the next
 * call.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

/**
 * 指法文件(.zijun)解压管理器
 * 负责将assets中的压缩文件解压到指定目录
 */
public class FingeringExtractor {

    private static final String FINGERING_DIR = "fingering";
    private static final String TAG = "ZijunFingeringExtractor";

    private final Context context;
    /**
     * Kept as a path string and turned into a File on every extraction; nothing here creates or
     * checks the directory.
     */
    private final String outputDir;
    /**
     * Names the preferences file that holds one flag per file. The key is EXTRACTED_PREFIX plus
     * the bare file name, e.g. "extracted_abc.zijun", so the flag ignores which asset folder the
     * file came from.
     */
    private static final String STATUS_PREFS = "fingering_extraction_status";
    private static final String EXTRACTED_PREFIX = "extracted_";

    /**
     * 构造函数
     * @param context 上下文
     * @param outputDir 输出目录，解压后的文件将放在此目录
     */
    public FingeringExtractor(Context context, String outputDir) {
        this.context = context;
        this.outputDir = outputDir;
    }

    /**
     * 解压assets/fingering下指定名称的.zijun文件到输出目录
     * @param filename 文件名（不含扩展名）
     */
    public void extractFingering(String filename) {
        // A null or empty name returns without touching assets or preferences.
        if (filename == null || filename.isEmpty()) {
            return;
        }

        // 生成目标文件名
        String targetFilename = filename + ".zijun";
        // 构建assets中的文件路径
        String assetPath = StringBuilderUtil.concat(FINGERING_DIR + "/", targetFilename);

        // 先检查文件是否存在
        try {
            // Opening and closing the asset only probes that it exists. For filename "abc" the
            // path is "fingering/abc.zijun"; any failure to open it, such as a missing file,
            // returns quietly.
            context.getAssets().open(assetPath).close();
        } catch (Exception e) {
            return;
        }

        // 检查是否已经解压过
        if (isExtracted(targetFilename)) {
            // The key includes the extension, so this flag is shared with extractFolder for any
            // file of the same name, whatever its folder.
            return;
        }

        // 解压到输出目录
        try {
            File dir = new File(outputDir);
            // markExtracted runs only if extractZip returns normally; an exception skips the mark
            // and the file is tried again on the next call.
            ZipCacheLoader.extractZip(context, assetPath, dir, CopyMode.DEFAULT);
            // 解压成功后标记
            markExtracted(targetFilename);
        } catch (Exception e1) {
            // 忽略解压失败
        }
    }

    /**
     * 解压默认文件夹到输出目录
     * @param defaultSubdir 默认子目录名称（相对于assets目录）
     */
    public void extractDefaultFolder(String defaultSubdir) {
        // The second argument is ignored by extractFolder.
        extractFolder(defaultSubdir, "专用zijun指法文件夹");
    }

    /**
     * 解压指定文件夹下的所有.zijun/.ziyun文件到输出目录(根部)
     * @param folderPath 文件夹路径（相对于assets目录）
     * @param logPrefix 文件夹描述（未使用）
     */
    public void extractFolder(String folderPath, String logPrefix) {
        try {
            // 获取指定文件夹中的所有文件
            String[] files = context.getAssets().list(folderPath);
            // A null or empty listing, e.g. for a folder that is not in assets, does nothing.
            if (files != null && files.length > 0) {
                for (String file : files) {
                    // 检查是否是未解压过的.zijun或.ziyun文件
                    if ((file.endsWith(".zijun") || file.endsWith(".ziyun")) && !isExtracted(file)) {
                        // 构建assets中的文件路径
                        String assetPath = folderPath + "/" + file;
                        // Only names ending in .zijun or .ziyun that are not yet flagged get here.
                        // An IOException from one extraction leaves the loop through the outer
                        // catch, so the remaining files in the listing wait for the next call.
                        File dir = new File(outputDir);
                        // 解压到指定目录
                        ZipCacheLoader.extractZip(context, assetPath, dir, CopyMode.DEFAULT);
                        // 标记为已解压完成
                        markExtracted(file);
                    }
                }
            }
        } catch (IOException e) {
            // 忽略文件夹解压失败
            e.getMessage();
        }
    }

    /**
     * 检查文件是否已经解压完成过
     * @param filename 文件名
     * @return true如果已经解压过，false如果还未解压
     */
    public boolean isExtracted(String filename) {
        SharedPreferences prefs = context.getSharedPreferences(STATUS_PREFS, Context.MODE_PRIVATE);
        // Returns false for any file never marked.
        return prefs.getBoolean(EXTRACTED_PREFIX + filename, false);
    }

    /**
     * 标记文件为已解压完成
     * @param filename 文件名
     */
    public void markExtracted(String filename) {
        SharedPreferences prefs = context.getSharedPreferences(STATUS_PREFS, Context.MODE_PRIVATE);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so an isExtracted call right after this already sees true.
        prefs.edit().putBoolean(EXTRACTED_PREFIX + filename, true).apply();
    }
}
