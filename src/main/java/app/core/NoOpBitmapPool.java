package app.core;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * A {@link BitmapPool} that does not maintain a cache of {@link Bitmap}s. Always creates a new
 * {@link Bitmap} and recycles all {@link Bitmap}s passed to it.
 */
public class NoOpBitmapPool implements BitmapPool {
  /**
   * Nothing is held, so there is nothing to trim or clear.
   */
  @Override
  public final void trimMemory(int level) {
    // Do nothing.
  }

  @Override
  public final void clearMemory() {
    // Do nothing.
  }

  @Override
  public void put(Bitmap bitmap) {
    // The bitmap is recycled at once, so callers must not use it after put.
    bitmap.recycle();
  }

  @Override
  public final Bitmap get(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  @Override
  public final Bitmap getDirty(int width, int height, Bitmap.Config config) {
    // Nothing is reused, so dirty requests also get a freshly allocated bitmap.
    return Bitmap.createBitmap(width, height, config);
  }

  @Override
  public final long getMaxSize() {
    return 0;
  }

  /**
   * Nothing is held, so the size multiplier changes nothing.
   */
  @Override
  public final void setSizeMultiplier(float sizeMultiplier) {
    // Do nothing.
  }
}
