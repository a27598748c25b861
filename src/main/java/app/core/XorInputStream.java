/*
 * Input stream that reads from a buffered stream and XORs every byte with the fixed mask 0x5A, so
 * reading masked data back restores the original bytes. Closing it closes the wrapped stream.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class XorInputStream extends InputStream {
    public final BufferedInputStream stream;

    public XorInputStream(BufferedInputStream stream) {
        super();
        this.stream = stream;
    }

    @Override  // java.io.InputStream
    public final void close() throws IOException {
        this.stream.close();
    }

    @Override  // java.io.InputStream
    public final int read() throws IOException {
        int value = this.stream.read();
        int end = -1;
        // End of stream passes through as -1, and a data byte stays within 0 to 255 after masking;
        // for example, 0x5A becomes 0 and 0 becomes 0x5A.
        if (value == end) {
            return end;
        }

        return (value ^ 0x5A) & 255;
    }

    @Override  // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int count = this.stream.read(buffer, offset, length);
        // Only the bytes actually read are unmasked; a result of -1 or 0 leaves the buffer
        // untouched.
        if (count > 0) {
            int index;
            for (index = 0; index < count; ++index) {
                buffer[offset + index] = ((byte)(buffer[offset + index] ^ 0x5A));
            }
        }

        return count;
    }
}
