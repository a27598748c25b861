package app.core;

import java.util.zip.ZipEntry;

/**
 * How a fingering pack is unzipped: its .synthesia files, each under its bare name without the
 * three-digit number prefix.
 */
public final class CopyMode {
    public static final ZipCacheLoader.EntryNamer DEFAULT = CopyMode::synthesiaName;

    private CopyMode() {
    }

    private static String synthesiaName(ZipEntry entry) {
        String name = entry.getName();
        if (!name.toLowerCase().endsWith(".synthesia")) return null;
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.matches("\\d{3}_.*") ? name.substring(4) : name;
    }
}
