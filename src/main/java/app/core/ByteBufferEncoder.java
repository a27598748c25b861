/*
 * Glide encoder that writes a ByteBuffer's contents to a cache file through ByteBufferUtil.
 * Success is reported as true, and an IOException is reported as false instead of being thrown.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.ByteBufferUtil;

public class ByteBufferEncoder implements Encoder<ByteBuffer> {
    @Override
    public final boolean encode(ByteBuffer buffer, File file, Options options) {
        try {
            ByteBufferUtil.toFile(buffer, file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
