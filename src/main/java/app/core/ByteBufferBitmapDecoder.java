/*
 * Wraps the byte buffer in an ImageDecoder source and passes it, with the requested size and
 * options, to a BitmapSourceDecoder that produces the result. handles always answers true, so this
 * decoder accepts every buffer whatever the options.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import androidx.annotation.RequiresApi;

/**
 * A {@link SourceDecoder} that decodes {@link ByteBuffer}s into {@link
 * Bitmap}s through {@link ImageDecoder}.
 */
@RequiresApi
public final class ByteBufferBitmapDecoder implements SourceDecoder<ByteBuffer, Bitmap> {

  public final BitmapSourceDecoder decoder = new BitmapSourceDecoder();

  @Override
  public final DecodedResource decode(ByteBuffer model, int width, int height, DecodeOptions options)
          throws IOException {
    ImageDecoder.Source source = ImageDecoder.createSource(model);
    return this.decoder.decode(source, width, height, options);
  }

  @Override
  public final boolean handles(ByteBuffer model, DecodeOptions options) {
    return true;
  }
}
