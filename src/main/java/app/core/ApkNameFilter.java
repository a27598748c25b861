/*
 * Accepts .apk file names, compared in lowercase, that contain the package name, the app label or
 * one of two fixed keywords; the caller still confirms each match by package name.
 */
package app.core;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkNameFilter implements FilenameFilter {

    public final String packageName;
    public final String appLabel;

    public ApkNameFilter(String packageName, String appLabel) {
        this.packageName = packageName;
        this.appLabel = appLabel;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        String pkg = this.packageName;
        String label = this.appLabel;
        String lowerCase = name.toLowerCase();
        return lowerCase.endsWith(".apk") && (lowerCase.contains(pkg.toLowerCase()) || lowerCase.contains(label.toLowerCase()) || lowerCase.contains("pianowaterfall") || lowerCase.contains("examplestudio"));
    }
}
