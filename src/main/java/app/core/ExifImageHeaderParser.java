/*
 * Reads the EXIF Orientation tag through ExifReader to answer orientation queries and reports
 * every image type as UNKNOWN. The ByteBuffer overload wraps the buffer as a stream and reuses the
 * stream path.
 */
package app.core;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import androidx.annotation.RequiresApi;
import com.bumptech.glide.util.ByteBufferUtil;

@RequiresApi
public final class ExifImageHeaderParser implements ImageHeaderParser {

  @Override
  public final int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
    ExifReader exif = new ExifReader(is);
    ExifReader.Attribute orientationAttribute = exif.getAttribute("Orientation");
    // 1 is the result when the tag is absent or cannot be parsed.
    int orientation = 1;
    if (orientationAttribute != null) {
      try {
        orientation = orientationAttribute.getIntValue(exif.byteOrder);
      } catch (NumberFormatException e) {
        // An unparseable orientation falls back to 1.
      }
    }
    // A stored 0 is reported as -1; any other value, such as 6, is returned unchanged.
    return orientation == 0 ? -1 : orientation;
  }

  @Override
  public final int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool)
      throws IOException {
    return getOrientation(ByteBufferUtil.toStream(byteBuffer), byteArrayPool);
  }

  @Override
  public final ImageType getType(InputStream is) {
    return ImageType.UNKNOWN;
  }

  @Override
  public final ImageType getType(ByteBuffer byteBuffer) {
    return ImageType.UNKNOWN;
  }
}
