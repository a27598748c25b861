/*
 * Installs piano samples from the app's bundled assets into a private directory and finds them by
 * MIDI note. A file counts as a sample only when its name is a note from 21 to 108 followed by
 * .flac, such as 60.flac. The same test filters both what is copied and what hasSamples counts.
 * ensureSamplesAvailable drives the flow: if the directory holds no valid sample, it runs
 * copySamples, which creates the directory and copies each missing asset, then checks again.
 * Existing target files are never overwritten.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;

public class PianoSampleManager {
    private static final String TAG = "AudioResourceManager";
    /**
     * Names both the asset folder that is read and the subdirectory of the files directory that is
     * written.
     */
    private static final String SAMPLE_DIR = "piano";
    private static final String SAMPLE_EXT = ".flac";
    private final Context context;
    private final String samplesPath;
    private static final int BUFFER_SIZE = 8192;

    public PianoSampleManager(Context context) {
        this.context = context;
        // Fixed at construction as <filesDir>/piano; the methods build their File objects from
        // this string.
        this.samplesPath = context.getFilesDir().getAbsolutePath() + "/" + SAMPLE_DIR;
    }

    /**
     * Static bridge to the private name test, used by the filter in listSampleFiles.
     */
    public static boolean isValidSampleName(PianoSampleManager manager, String name) {
        return manager.isSampleFile(name);
    }

    /**
     * True only when the directory exists and lists at least one valid sample. A null listing or
     * any exception gives false.
     */
    public boolean hasSamples() {
        try {
            File dir = new File(samplesPath);
            if (!isExistingDirectory(dir)) {
                return false;
            }
            File[] files = listSampleFiles(dir);
            return files != null && files.length != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes only the directory's direct entries and then the directory itself. A non-empty
     * subdirectory makes both deletes fail, and no failure is reported.
     */
    public void clearSamples() {
        try {
            File dir = new File(samplesPath);
            if (dir.exists()) {
                deleteDirectoryContents(dir);
                dir.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only failures outside the per-file copy reach this catch, because a listing error returns an
     * empty list and copyAssetIfMissing swallows its own errors.
     */
    public void copySamples() {
        try {
            File targetDir = ensureSamplesDir();
            String[] files = listAssetSamples();
            copyAssets(files, targetDir);
        } catch (Exception e) {
            throw new RuntimeException("Failed to copy piano samples", e);
        }
    }

    private String[] listAssetSamples() {
        try {
            String[] files = context.getAssets().list(SAMPLE_DIR);
            // Names come back relative to the piano asset folder, as plain file names.
            return files != null && files.length > 0 ? files : new String[0];
        } catch (Exception e) {
            return new String[0];
        }
    }

    private void copyAssets(String[] files, File targetDir) {
        AssetManager assetManager = context.getAssets();
        for (String fileName : files) {
            if (isSampleFile(fileName)) {
                copyAssetIfMissing(assetManager, fileName, targetDir);
            }
        }
    }

    /**
     * A failure on one file is dropped here, so the loop in copyAssets still tries the rest and
     * that file simply stays absent.
     */
    private void copyAssetIfMissing(AssetManager assetManager, String fileName, File targetDir) {
        try {
            File targetFile = new File(targetDir, fileName);
            if (!targetFile.exists()) {
                copyAsset(assetManager, fileName, targetFile);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Streams the asset in 8 KiB chunks. Try-with-resources closes both streams before the catch
     * block runs, so the delete there acts on a closed file.
     */
    private void copyAsset(AssetManager assetManager, String fileName, File targetFile) throws Exception {
        try (InputStream in = assetManager.open(SAMPLE_DIR + "/" + fileName);
                OutputStream out = new java.io.FileOutputStream(targetFile)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // A partial copy would count as present on the next run.
            targetFile.delete();
            // Rethrown so that copyAssetIfMissing sees the failure after cleanup.
            throw e;
        }
    }

    /**
     * Returns the absolute path of a note's sample, such as <filesDir>/piano/60.flac for note 60.
     * Returns null for notes outside 21..108 or when the file is missing.
     */
    public String getSamplePath(int midiNote) {
        if (midiNote < 21 || midiNote > 108) {
            return null;
        }
        File file = new File(samplesPath, midiNote + SAMPLE_EXT);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public String getSamplesPath() {
        return samplesPath;
    }

    /**
     * Can return null, as File.listFiles does when the directory cannot be read.
     */
    public File[] listSampleFiles(File directory) {
        return directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return isValidSampleName(PianoSampleManager.this, name);
            }
        });
    }

    private boolean isExistingDirectory(File dir) {
        return dir.exists() && dir.isDirectory();
    }

    /**
     * Any name that is not an integer, including an empty one, fails parseInt and gives false.
     */
    private boolean isNoteNumber(String name) {
        try {
            int note = Integer.parseInt(name);
            return note >= 21 && note <= 108;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Cuts at the last dot: 60.flac gives 60, while a.b.flac gives a.b, which then fails the note
     * test.
     */
    private String stripExtension(String fileName) {
        return fileName.contains(".")
                ? fileName.substring(0, fileName.lastIndexOf('.'))
                : fileName;
    }

    private boolean isSampleFile(String fileName) {
        return fileName.endsWith(SAMPLE_EXT)
                && isNoteNumber(stripExtension(fileName));
    }

    /**
     * Copy errors are swallowed here, so the result is false when copying failed or when no valid
     * asset exists.
     */
    public boolean ensureSamplesAvailable() {
        boolean hasSamples = hasSamples();
        if (!hasSamples) {
            try {
                copySamples();
                hasSamples = hasSamples();
            } catch (Exception e) {
            }
        }
        return hasSamples;
    }

    private File ensureSamplesDir() {
        File file = new File(samplesPath);
        if (!file.exists()) {
            // The result of mkdirs is not checked. If creation fails, each file copy fails and is
            // skipped.
            file.mkdirs();
        }
        return file;
    }

    private void deleteDirectoryContents(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.delete()) {
                }
            }
        }
    }
}
