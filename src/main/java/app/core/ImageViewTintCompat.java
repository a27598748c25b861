/*
 * Static pass-through helpers that get and set an ImageView's image tint list and tint mode by
 * calling the ImageView methods directly, grouped in one nested class marked @RequiresApi and
 * @DoNotInline and holding no state.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

/**
 * Helper for accessing features in {@link ImageView}.
 */
public class ImageViewTintCompat {

  /**
   * Each method forwards its arguments unchanged and returns the ImageView result; null handling
   * is whatever ImageView does.
   */
  @RequiresApi
  public static class ImageViewTintApi {

    @DoNotInline
    public static PorterDuff.Mode getImageTintMode(ImageView imageView) {
      return imageView.getImageTintMode();
    }

    @DoNotInline
    public static void setImageTintMode(ImageView imageView,
        PorterDuff.Mode tintMode) {
      imageView.setImageTintMode(tintMode);
    }

    @DoNotInline
    public static ColorStateList getImageTintList(ImageView imageView) {
      return imageView.getImageTintList();
    }

    @DoNotInline
    public static void setImageTintList(ImageView imageView,
        ColorStateList tintList) {
      imageView.setImageTintList(tintList);
    }
  }
}
