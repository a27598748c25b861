package app.core;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;

/**
 * Fetches an asset as a file descriptor.
 */
class AssetFileDescriptorFetcher extends FileDescriptorAssetPathFetcher {

    public AssetFileDescriptorFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }
}
