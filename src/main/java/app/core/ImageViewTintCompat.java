package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Helper for accessing features in {@link ImageView}.
 */
public class ImageViewTintCompat {

  @KeepAnnotation
  public static class ImageViewTintApi {

    @ApiMethod
    public static PorterDuff.Mode getImageTintMode(ImageView imageView) {
      return imageView.getImageTintMode();
    }

    @ApiMethod
    public static void setImageTintMode(ImageView imageView,
        PorterDuff.Mode tintMode) {
      imageView.setImageTintMode(tintMode);
    }

    @ApiMethod
    public static ColorStateList getImageTintList(ImageView imageView) {
      return imageView.getImageTintList();
    }

    @ApiMethod
    public static void setImageTintList(ImageView imageView,
        ColorStateList tintList) {
      imageView.setImageTintList(tintList);
    }
  }
}
