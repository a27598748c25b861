package app.core;

import com.bumptech.glide.util.ByteBufferUtil;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Byte buffer helper of Glide under the name the residue code calls it by.
 */
final class BufferStreams {

    private BufferStreams() {
    }

    public static InputStream toStream(ByteBuffer buffer) {
        return ByteBufferUtil.toStream(buffer);
    }
}
