package app.core;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.Options;

public class ByteBufferEncoder implements Encoder<ByteBuffer> {
    @Override
    public final boolean encode(Object data, File file, Options options) {
        ByteBuffer buffer = (ByteBuffer) data;
        try {
            ByteBufferUtils.toFile(buffer, file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
