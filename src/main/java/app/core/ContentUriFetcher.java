/*
 * Base for loaders that read the data behind a content uri through a resolver. A subclass supplies
 * three steps: openResource opens the data, getDataClass names its type, and close releases
 * whatever openResource returned.
 */
package app.core;

import android.content.ContentResolver;
import android.net.Uri;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens the data of a content {@link Uri} through a content resolver.
 */
public abstract class ContentUriFetcher<T> {
    public final ContentResolver contentResolver;
    public final Uri uri;

    public ContentUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    public abstract Object openResource(ContentResolver resolver, Uri uri) throws FileNotFoundException;

    public abstract Class getDataClass();

    public abstract void close(Object data) throws IOException;
}
