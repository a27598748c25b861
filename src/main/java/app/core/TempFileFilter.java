/*
 * Accepts names that begin with the given prefix and end in .tmp or .part. Matching is
 * case-sensitive, and nothing needs to separate the prefix from the rest of the name.
 */
package app.core;

import java.io.File;
import java.io.FilenameFilter;

public final class TempFileFilter implements FilenameFilter {

    public final String prefix;

    public TempFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        String start = this.prefix;
        return name.startsWith(start) && (name.endsWith(".tmp") || name.endsWith(".part"));
    }
}
