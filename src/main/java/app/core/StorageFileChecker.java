/*
 * Wraps a File set from outside; isFile and delete both read it, so it must be set before either
 * call.
 */
package app.core;

import java.io.File;

/**
 * ApkCleanupManager 的第三种删除方式：确认目标是普通文件后再删除
 */
public class StorageFileChecker {
    public File file;

    public boolean isFile() {
        return file.isFile();
    }

    public boolean delete() {
        return file.delete();
    }
}
