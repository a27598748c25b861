package app.core;

import com.bumptech.glide.util.ByteBufferUtil;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Byte buffer helper of Glide under the name the residue code calls it by.
 */
final class ByteBufferUtils {

    private ByteBufferUtils() {
    }

    public static void toFile(ByteBuffer buffer, File file) throws IOException {
        ByteBufferUtil.toFile(buffer, file);
    }
}
