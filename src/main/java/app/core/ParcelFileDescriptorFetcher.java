package app.core;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Closes only ParcelFileDescriptor resources; any other object passed to closeResource throws
 * ClassCastException.
 */
class ParcelFileDescriptorFetcher implements FileOpener<ParcelFileDescriptor> {
    @Override
    public final Class getDataClass () {
        return ParcelFileDescriptor.class;
    }

    @Override
    public final void closeResource (Object resource) throws IOException {
        ((ParcelFileDescriptor) resource).close();
    }

    @Override
    public final Object openFile (File file) throws FileNotFoundException {
        // 268435456 = ParcelFileDescriptor.MODE_READ_ONLY
        return ParcelFileDescriptor.open(file, 268435456);
    }

    public ParcelFileDescriptorFetcher() {}
}
