/*
 * Opens a content Uri as a read-only AssetFileDescriptor for the ContentUriFetcher base, which
 * supplies the resolver and Uri to openResource and later passes the opened object back to close;
 * getDataClass reports AssetFileDescriptor as the type produced.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens an {@link AssetFileDescriptor} for a content {@link Uri}.
 */
public final class AssetFileDescriptorLoader extends ContentUriFetcher<AssetFileDescriptor> {
  public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  public final Object openResource(ContentResolver resolver, Uri uri) throws FileNotFoundException {
    // Opened read-only.
    AssetFileDescriptor assetFileDescriptor = resolver.openAssetFileDescriptor(uri, "r");
    // A null descriptor from the resolver becomes a FileNotFoundException naming the Uri, so
    // openResource never returns null.
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    return assetFileDescriptor;
  }

  @Override
  public final Class getDataClass() {
    return AssetFileDescriptor.class;
  }

  @Override
  public final void close(Object f) throws IOException {
    ((AssetFileDescriptor) f).close();
  }
}
