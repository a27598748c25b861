/*
 * Wraps Glide's BitmapImageDecoderResourceDecoder: decode passes the source, the target size and
 * the Glide Options held in DecodeOptions, and wraps a non-null Glide Resource in a
 * DecodedResource.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import java.io.IOException;

/**
 * Decodes an ImageDecoder source into a bitmap with Glide's ImageDecoder-based decoder.
 */
final class BitmapSourceDecoder {
    /**
     * One decoder instance for each object, reused on every call.
     */
    private final BitmapImageDecoderResourceDecoder decoder = new BitmapImageDecoderResourceDecoder();

    /**
     * Returns null when the source cannot be decoded.
     */
    public DecodedResource decode(ImageDecoder.Source source, int width, int height, DecodeOptions options)
            throws IOException {
        // An IOException from decoding passes straight to the caller; width and height are the
        // target size Glide decodes toward.
        Resource<Bitmap> resource = decoder.decode(source, width, height, options.options);
        return resource == null ? null : new DecodedResource<>(resource);
    }
}
