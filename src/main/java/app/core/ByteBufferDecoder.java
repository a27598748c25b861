/*
 * Transcodes a GIF drawable resource into a raw byte-array resource. It reads the GIF's backing
 * buffer out with Glide's buffer utility and wraps the bytes in a BytesResource; the options
 * argument is not consulted.
 */
package app.core;

import java.nio.ByteBuffer;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class ByteBufferDecoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    public final Resource transcode(Resource resource, Options options) {
        // The cast assumes the incoming resource holds a GifDrawable; any other type fails with
        // ClassCastException.
        ByteBuffer buffer = ((GifDrawable) resource.get()).getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
