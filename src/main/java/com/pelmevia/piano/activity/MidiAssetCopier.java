/*
 * Copies bundled songs from assets/midi into folders under midiRootDir. copyMidiFromAssets walks
 * the top-level entries: a .ziyun archive only gets an empty same-named folder, and any other
 * entry is copied as a folder by copyMidiFolder. extractZiyunFolder unpacks an archive later, once
 * its folder is opened while holding no matching files. Failures go to ErrorReporter, and copy
 * failures also reach the presenter's error listener.
 */
package com.pelmevia.piano.activity;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.ErrorReporter.ErrorContext;
import app.core.ErrorReporter;
import app.core.MidiFileFilter;
import app.core.ZipCacheLoader;
import app.core.ZipExtractOptions;

public class MidiAssetCopier {
    public final SongsActivity activity;
    /**
     * The interface declares nothing; on a copy failure the listener is cast to
     * FolderCacheCallbackAdapter to reach its presenter's error listener.
     */
    public final CopyCallback listener;
    public final ErrorReporter logger = ErrorReporter.getInstance();
    public final String midiRootDir;

    public interface CopyCallback {
    }

    public MidiAssetCopier(SongsActivity activity, String midiRootDir, CopyCallback listener) {
        this.activity = activity;
        this.midiRootDir = midiRootDir;
        this.listener = listener;
    }

    public void copyMidiFromAssets() {
        try {
            AssetManager assetManager = this.activity.getAssets();
            // No listing, or an empty assets/midi directory, ends the method without creating
            // anything.
            String[] midiFiles = assetManager.list("midi");
            if (midiFiles == null || midiFiles.length == 0) {
                return;
            }
            for (String fileName : midiFiles) {

                if (fileName.toLowerCase().endsWith(".ziyun")) {
                    // The last extension is dropped: "classics.ziyun" becomes "classics".
                    String folderName = fileName.substring(0, fileName.lastIndexOf('.'));
                    File targetFolder = new File(this.midiRootDir, folderName);
                    // Only an empty folder is made here; extractZiyunFolder fills it when the
                    // folder is opened.
                    if (!targetFolder.exists()) {
                        targetFolder.mkdirs();
                    }
                } else {
                    // Non-archive entries are treated as folders; a plain file lists no children,
                    // so copyMidiFolder returns 0 for it.
                    copyMidiFolder(assetManager, fileName);
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole loop, so entries after the failing one wait for a later
            // run; the failure is reported before the listener is told.
            ErrorContext.ErrorContextBuilder errorContextBuilder = ErrorContext.newBuilder();
            errorContextBuilder.tag = "SongsAssetCopier";
            errorContextBuilder.message = "copyMidiFilesFromAssets";
            errorContextBuilder.code = "应用初始化";
            errorContextBuilder.putExtra("asset_path", "midi");
            this.logger.reportFileError(e, "复制MIDI文件失败", new ErrorContext(errorContextBuilder));
            // The listener is optional; when present, the prefixed message reaches the presenter's
            // handler, which shows it in place of the list.
            if (this.listener != null) {
                String str = "复制MIDI文件失败: " + e.getMessage();
                FolderCacheCallbackAdapter cacheListener = (FolderCacheCallbackAdapter) this.listener;
                SongsPresenter.ErrorListener errorCallback = cacheListener.presenter.listener;
                if (errorCallback != null) {
                    ((FileOpErrorHandler) errorCallback).onError(str);
                }
            }
        }
    }

    /**
     * Returns how many MIDI files were copied. It returns 0 when the asset folder is empty, when
     * the target cannot be created, or when the target already holds as many filter-matching files
     * as there are asset entries. Otherwise those files are deleted and the MIDI assets are copied
     * again, e.g. 12 asset entries against 10 local files deletes the 10 and re-copies the MIDI
     * ones.
     */
    public int copyMidiFolder(AssetManager assetManager, String folderName) throws IOException {
        String assetFolderPath = "midi/".concat(folderName);
        String[] assetFiles = assetManager.list(assetFolderPath);
        if (assetFiles == null || assetFiles.length == 0) {
            return 0;
        }
        File targetFolder = new File(this.midiRootDir, folderName);
        if (!targetFolder.exists() && !targetFolder.mkdirs()) {
            return 0;
        }
        String[] assetFileList = assetManager.list(assetFolderPath);
        if (assetFileList == null || assetFileList.length == 0) {
            return 0;
        }
        // 已复制的文件数与资源文件数一致时无需重新复制
        File[] existingFiles = targetFolder.listFiles(new MidiFileFilter(2));
        if (existingFiles != null && existingFiles.length == assetFileList.length) {
            return 0;
        }
        // A mismatch in either direction causes a full refresh rather than a top-up; files the
        // filter rejects are left in place.
        if (existingFiles != null) {
            for (File file : existingFiles) {
                file.delete();
            }
        }
        int totalFilesCopied = 0;
        for (String fileName : assetFileList) {
            String lowerFileName = fileName.toLowerCase();
            // The match is case-insensitive, so SONG.MID is copied; other entries are neither
            // copied nor counted.
            if (lowerFileName.endsWith(".mid") || lowerFileName.endsWith(".midi")) {
                String fullAssetPath = assetFolderPath + "/" + fileName;
                File targetFile = new File(targetFolder, fileName);
                try {
                    // Both streams are closed on every path, and a close failure is attached as
                    // suppressed to the exception already thrown, as try-with-resources would do.
                    InputStream inputStream = assetManager.open(fullAssetPath);
                    try {
                        FileOutputStream outputStream = new FileOutputStream(targetFile);
                        try {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                            }
                        } catch (Throwable th) {
                            try {
                                outputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        outputStream.close();
                    } catch (Throwable th3) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable th4) {
                                th3.addSuppressed(th4);
                            }
                        }
                        throw th3;
                    }
                    inputStream.close();
                    // Counted only once the data is written and both streams have closed without
                    // error.
                    totalFilesCopied++;
                } catch (IOException e) {
                    e.getMessage();
                    // A partial file would pass for the song on the next run.
                    targetFile.delete();
                }
            }
        }
        return totalFilesCopied;
    }

    /**
     * Unpacks midi/<folderName>.ziyun into the same-named folder only when that folder has no
     * filter-matching files, so a folder that already shows songs is not extracted again.
     */
    public void extractZiyunFolder(String folderName) {
        try {
            String zipFileName = folderName + ".ziyun";
            String assetZipPath = "midi/" + zipFileName;
            File targetFolder = new File(this.midiRootDir, folderName);
            if (!targetFolder.exists() && !targetFolder.mkdirs()) {
                return;
            }
            File[] existingMidiFiles = targetFolder.listFiles(new MidiFileFilter(3));
            if (existingMidiFiles != null && existingMidiFiles.length > 0) {
                return;
            }
            ZipCacheLoader.extractZip(this.activity, assetZipPath, targetFolder, ZipExtractOptions.DEFAULT);
        } catch (Exception e) {
            // Failures go only to ErrorReporter; the caller gets no signal and lists whatever the
            // folder holds.
            String str = "按需解压ziyun文件失败: " + folderName;
            ErrorContext.ErrorContextBuilder errorContextBuilder = ErrorContext.newBuilder();
            errorContextBuilder.tag = "SongsAssetCopier";
            errorContextBuilder.message = "extractZiyunFilesOnDemand";
            errorContextBuilder.code = "打开文件夹";
            errorContextBuilder.putExtra("folder_name", folderName);
            this.logger.reportFileError(e, str, new ErrorContext(errorContextBuilder));
        }
    }

}
