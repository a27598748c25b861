/*
 * Wraps one directory built from the path string as given. save creates it along with any missing
 * parents. clear walks its listing, deleting plain files and, when recursive, emptying each
 * subfolder before deleting it.
 */
package app.core;

import android.content.Context;

import java.io.File;

/**
 * The fingering files on disk: one directory under the app's files. save keeps the directory in
 * place; clear removes the files in it, with their subfolders when asked.
 */
public class DataStore {
    public final Context context;
    public final File dir;

    public DataStore(Context context, String dir) {
        this.context = context;
        this.dir = new File(dir);
    }

    public void save() {
        dir.mkdirs();
    }

    public void clear(boolean recursive) {
        delete(dir, recursive);
    }

    private static void delete(File folder, boolean recursive) {
        File[] files = folder.listFiles();
        // listFiles returns null for a missing or unreadable folder, and in that case clear does
        // nothing.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                // Without recursion, subfolders are left in place. With recursion, each subfolder
                // is emptied first, because File.delete does not remove a folder that still holds
                // files.
                if (!recursive) continue;
                delete(f, true);
            }
            f.delete();
        }
    }
}
