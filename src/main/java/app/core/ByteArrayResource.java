package app.core;

import com.bumptech.glide.load.resource.bytes.BytesResource;

/**
 * Resource holding a byte array.
 */
public class ByteArrayResource extends BytesResource {

    public ByteArrayResource(byte[] bytes) {
        super(bytes);
    }
}
