package app.core;

import com.bumptech.glide.util.ByteBufferUtil;
import java.nio.ByteBuffer;

/**
 * Byte buffer helper of Glide under the name the residue code calls it by.
 */
final class ImageIO {

    private ImageIO() {
    }

    public static byte[] toBytes(ByteBuffer buffer) {
        return ByteBufferUtil.toBytes(buffer);
    }
}
