/*
 * Extracts files from a zip asset into a directory and serves decrypted asset bytes through a
 * cache. extractZip reads the archive through openCachedStream, asks an EntryNamer for each file's
 * name, and uses uniqueFileName so existing files are never overwritten. openCachedStream looks up
 * a key derived from the path, first in DecryptedCache's memory map and then in a ".decrypted"
 * file in its cache directory. Only when both miss does it decrypt through AssetDecryptor, keep
 * the result in memory and submit a CacheWriteTask.
 */
package app.core;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ZipCacheLoader {

    public static int extractZip(Context context, String zipAssetPath, File targetDir, EntryNamer namer) {
        // Returns 0 when the target directory cannot be created.
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                return 0;
            }
        }

        // count holds the files fully written. Any failure opening or reading the archive is
        // swallowed, and the count reached so far is returned.
        int count = 0;
        try (InputStream inputStream = openCachedStream(context, zipAssetPath);
             ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            ZipEntry zipEntry;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    // A null name from the namer skips the entry; for names with path separators,
                    // the parent directories are created below.
                    String mappedName = namer.mapEntryName(zipEntry);
                    if (mappedName != null) {
                        String uniqueName = uniqueFileName(targetDir, mappedName);
                        File outFile = new File(targetDir, uniqueName);
                        File parent = outFile.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }

                        try (FileOutputStream fos = new FileOutputStream(outFile)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            // ZipInputStream.read returns data for the current entry only, so this
                            // loop stops at the end of the entry.
                            while ((len = zipInputStream.read(buffer)) > 0) {
                                fos.write(buffer, 0, len);
                            }
                            count++;
                        } catch (IOException e) {
                            // A failed write deletes the partial file and leaves the count
                            // unchanged.
                            if (outFile.exists()) {
                                outFile.delete();
                            }
                        }
                    }
                }

                zipInputStream.closeEntry();
            }
        } catch (Exception e) {
        }

        return count;
    }

    /**
     * Maps an entry to a file name relative to the target directory, or to null to skip it.
     */
    public interface EntryNamer {
        String mapEntryName(ZipEntry zipEntry);
    }

    public static class Placeholder {
    }

    public static String uniqueFileName(File dir, String fileName) {
        String base;
        String ext;
        // A dot at index 0 counts as part of the base, so ".cfg" becomes ".cfg_1" rather than
        // "_1.cfg".
        int dotIndex = fileName.lastIndexOf('.');

        if (dotIndex > 0) {
            base = fileName.substring(0, dotIndex);
            ext = fileName.substring(dotIndex);
        } else {
            base = fileName;
            ext = "";
        }

        String candidate = fileName;
        int counter = 1;
        // Tries the name as given, then base_1, base_2 and so on: with "a.txt" and "a_1.txt"
        // present, the result is "a_2.txt".
        while (new File(dir, candidate).exists()) {
            candidate = base + "_" + counter + ext;
            counter++;
        }
        return candidate;
    }

    public static InputStream openCachedStream(Context context, String path) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Double-checked creation of the shared DecryptedCache, built with the application
        // context.
        if (DecryptedCache.instance == null) {
            synchronized (DecryptedCache.class) {
                if (DecryptedCache.instance == null) {
                    DecryptedCache.instance = new DecryptedCache(context.getApplicationContext());
                }
            }
        }

        DecryptedCache cacheManager = DecryptedCache.instance;
        ConcurrentHashMap<String, byte[]> memCache = cacheManager.memoryCache;

        String cacheKey;
        try {
            // The key is the 32-character lowercase hex MD5 of the UTF-8 path. If hashing fails,
            // non-alphanumeric characters become underscores instead, so "img/a.png" gives
            // "img_a_png".
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(path.getBytes("UTF-8"));
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : digest) {
                hexBuilder.append(String.format("%02x", b));
            }
            cacheKey = hexBuilder.toString();
        } catch (Exception e) {
            cacheKey = path.replaceAll("[^a-zA-Z0-9]", "_");
        }

        byte[] cached = memCache.get(cacheKey);
        if (cached != null) {
            return new ByteArrayInputStream(cached);
        }

        File diskFile = new File(cacheManager.cacheDir, cacheKey + ".decrypted");

        if (diskFile.exists()) {
            // Disk files under 10 MiB are read fully and promoted to memory; larger ones are
            // streamed from disk and never cached in memory.
            if (diskFile.length() < 10 * 1024 * 1024) {
                byte[] data;
                try (FileInputStream fis = new FileInputStream(diskFile);
                     ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    data = baos.toByteArray();
                }
                memCache.put(cacheKey, data);
                return new ByteArrayInputStream(data);
            } else {
                return new FileInputStream(diskFile);
            }
        } else {
            // Decrypts the whole asset into memory, and the caller gets those bytes at once. Only
            // results under 10 MiB go into the memory map, but every result is submitted as a
            // CacheWriteTask to the cache's executor.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try (InputStream is = AssetDecryptor.openDecrypted(context, path)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
            }
            byte[] data = baos.toByteArray();
            if (data.length < 10 * 1024 * 1024) {
                memCache.put(cacheKey, data);
            }
            cacheManager.executor.submit(new CacheWriteTask(cacheManager, cacheKey, data, path));
            return new ByteArrayInputStream(data);
        }
    }
}
