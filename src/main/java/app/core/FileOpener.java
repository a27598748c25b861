package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens files as data of one class and closes that data.
 */
public interface FileOpener<T> {

    Class getDataClass();

    Object openFile(File file) throws FileNotFoundException;

    void closeResource(Object resource) throws IOException;
}
