/*
 * Maps file URIs under the android_asset directory to Glide load data for app assets. handles()
 * picks out such URIs. buildLoadData() strips the fixed prefix and asks the fetcher factory for a
 * fetcher over the remaining asset path, keyed by the whole URI. Each nested factory builds an
 * AssetLoader that uses the factory itself to create fetchers: one yields an InputStream and the
 * other an AssetFileDescriptor, both read through the AssetManager the factory was given.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.InputStream;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.signature.ObjectKey;

public class AssetLoader<Data> implements ModelLoader<Uri, Data> {
  private static final int ASSET_PATH_SEGMENT_START = 0;
  private static final String SCHEME_FILE = "file";
  private static final String ANDROID_ASSET_BUCKET = "android_asset";
  /**
   * Its length, 22, is the number of characters buildLoadData() cuts from the front of the URI
   * text.
   */
  private static final String ASSET_PATH_PREFIX = "file:///android_asset/";
  private static final int ASSET_PREFIX_LENGTH = ASSET_PATH_PREFIX.length();

  public final AssetManager assetManager;
  public final AssetFetcherFactory<Data> factory;

  public AssetLoader(AssetManager assetManager, AssetFetcherFactory<Data> factory) {
    this.assetManager = assetManager;
    this.factory = factory;
  }

  @Override
  public ModelLoader.LoadData<Data> buildLoadData(Uri model, int width, int height, Options options) {
    String assetPath = model.toString().substring(ASSET_PREFIX_LENGTH);
    return new ModelLoader.LoadData<>(new ObjectKey(model), factory.createFetcher(assetManager, assetPath));
  }

  @Override
  public boolean handles(Uri model) {
    // All three checks must pass; the emptiness test comes first so that get(0) cannot fail on a
    // URI with no path segments.
    return SCHEME_FILE.equals(model.getScheme())
        && !model.getPathSegments().isEmpty()
        && ANDROID_ASSET_BUCKET.equals(model.getPathSegments().get(ASSET_PATH_SEGMENT_START));
  }

  public static class AssetStreamFactory
      implements ModelLoaderFactory<Uri, InputStream>, AssetFetcherFactory<InputStream> {

    public final AssetManager assetManager;

    public AssetStreamFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // Passes itself as the fetcher factory, so every loader built here creates
      // StreamAssetPathFetcher instances.
      return new AssetLoader<>(assetManager, this);
    }

    @Override
    public DataFetcher<InputStream> createFetcher(AssetManager assetManager, String path) {
      return new StreamAssetPathFetcher(assetManager, path);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  public static class AssetFileDescriptorFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
      AssetFetcherFactory<AssetFileDescriptor> {

    public final AssetManager assetManager;

    public AssetFileDescriptorFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      // Same pattern as the stream factory, but the built loader's fetchers yield
      // AssetFileDescriptor data.
      return new AssetLoader<>(assetManager, this);
    }

    @Override
    public DataFetcher<AssetFileDescriptor> createFetcher(AssetManager assetManager, String path) {
      return new FileDescriptorAssetPathFetcher(assetManager, path);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * Keeps AssetLoader generic over the data type; the factory chooses which fetcher reads a given
   * asset path.
   */
  public interface AssetFetcherFactory<Data> {
    DataFetcher<Data> createFetcher(AssetManager assetManager, String path);
  }
}
