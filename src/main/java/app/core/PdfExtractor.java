/*
 * Unpacks the PDF entries of a zip asset into targetDir, naming each by its base name with any
 * three-digit-and-underscore prefix removed. Files already present are left alone, and no error is
 * passed to the caller.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * PDF文件解压工具类
 */
public class PdfExtractor {

    /**
     * 解压PDF文件到指定目录
     */
    public static void extractPdfs(Context context, String assetPath, File targetDir) {
        // If the directory is missing and cannot be created, nothing is extracted.
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                targetDir.getAbsolutePath();
                return;
            }
        }

        // try-with-resources closes the ZipInputStream first and then the asset stream.
        try (InputStream is = context.getAssets().open(assetPath);
             ZipInputStream zis = new ZipInputStream(is)) {

            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (!ze.isDirectory()) {
                    // The extension check ignores case, so .PDF entries are taken too.
                    String fileName = ze.getName();
                    // 只处理PDF文件
                    if (fileName.toLowerCase().endsWith(".pdf")) {
                        // 去掉路径部分，只保留文件名
                        if (fileName.contains("/")) {
                            // Example: docs/012_scales.pdf becomes scales.pdf, while 12_scales.pdf
                            // keeps its name because the pattern needs exactly three digits.
                            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                        }
                        // 移除序号前缀
                        if (fileName.matches("\\d{3}_.*")) {
                            fileName = fileName.substring(4); // 移除 "001_" 这样的前缀
                        }
                        // Entries with the same base name map to one file, so only the first of
                        // them is written.
                        File outputFile = new File(targetDir, fileName);

                        // 如果文件已存在，跳过
                        if (!outputFile.exists()) {
                            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                                byte[] buffer = new byte[8192];
                                int len;
                                // read returns data only for the current entry, so the loop stops
                                // at the end of that entry.
                                while ((len = zis.read(buffer)) > 0) {
                                    fos.write(buffer, 0, len);
                                }
                            } catch (IOException e) {
                                // 删除不完整的文件
                                if (outputFile.exists()) {
                                    // Deleting the partial file lets a later call extract it again
                                    // instead of skipping it as already present.
                                    outputFile.delete();
                                }
                            }
                        }
                    }
                }
                zis.closeEntry();
            }

        } catch (Exception e) {
        }
    }
}
