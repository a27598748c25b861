/*
 * Lets Glide's FileLoader read local files as ParcelFileDescriptors: open opens a file in
 * read-only mode, getDataClass reports the descriptor type, and close releases the descriptor once
 * the loaded data is no longer needed.
 */
package app.core;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.FileLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens files read-only as ParcelFileDescriptors and closes them.
 */
class ParcelFileDescriptorFetcher implements FileLoader.FileOpener<ParcelFileDescriptor> {
    @Override
    public final Class<ParcelFileDescriptor> getDataClass () {
        return ParcelFileDescriptor.class;
    }

    @Override
    public final void close (ParcelFileDescriptor resource) throws IOException {
        resource.close();
    }

    @Override
    public final ParcelFileDescriptor open (File file) throws FileNotFoundException {
        // Throws FileNotFoundException when the file cannot be opened for reading.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    public ParcelFileDescriptorFetcher() {}
}
