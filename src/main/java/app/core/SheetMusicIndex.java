/*
 * Builds its index in the constructor: it extracts the zip into the sheets folder and records each
 * file's normalized name. indexed is set only if the folder could be listed. forContext keeps one
 * instance and replaces it when a context with a different files folder asks. findMatch lists the
 * folder again on each call instead of reading sheetNames.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The PDF sheets, unpacked once from the asset sheets.zip into files/sheets. A sheet belongs to a
 * song when its normalized name equals the song's or starts with it.
 */
public final class SheetMusicIndex {
    private static SheetMusicIndex instance;

    public final File sheetDir;
    public final ArrayList<String> sheetNames = new ArrayList<>();
    public boolean indexed;

    private SheetMusicIndex(Context context) {
        sheetDir = new File(context.getFilesDir(), "sheets");
        PdfExtractor.extractPdfs(context, "sheets.zip", sheetDir);
        File[] files = sheetDir.listFiles();
        // listFiles returns null when the folder is missing or unreadable; indexed then stays
        // false and sheetNames stays empty.
        if (files != null) {
            for (File file : files) {
                sheetNames.add(normalize(file.getName()));
            }
            indexed = true;
        }
    }

    /**
     * One index per files folder.
     */
    public static synchronized SheetMusicIndex forContext(Context context) {
        // Compares the parent of the sheets folder with this context's files folder.
        if (instance == null || !instance.sheetDir.getParentFile().equals(context.getFilesDir())) {
            instance = new SheetMusicIndex(context);
        }
        return instance;
    }

    /**
     * Lower case, without spaces and without a ".pdf" ending: "Ode To Joy.PDF" gives "odetojoy".
     */
    public static String normalize(String name) {
        return name.replaceFirst("(?i)\\.pdf$", "").replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the path of the first sheet for the song name, or null.
     */
    public String findMatch(String songName) {
        String key = normalize(songName);
        // The file system decides the listing order, so when several files match, which one comes
        // first is not fixed.
        File[] files = sheetDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String sheetName = normalize(file.getName());
                // An empty or all-space song name normalizes to "" and matches the first file
                // listed; "Ode to Joy" matches "odetojoy_easy.pdf".
                if (sheetName.equals(key) || sheetName.startsWith(key)) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
