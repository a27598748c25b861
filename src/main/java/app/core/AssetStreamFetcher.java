package app.core;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;

/**
 * Fetches an asset as an input stream.
 */
class AssetStreamFetcher extends StreamAssetPathFetcher {

    public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }
}
