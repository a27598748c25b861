/*
 * Input stream filter that counts bytes as they are read. When the underlying stream reports end
 * of data, it fails if fewer bytes than the expected length arrived. Every read path passes its
 * result to checkLength, which either adds to the running count or performs the end-of-stream
 * check.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream2 extends FilterInputStream {
    /**
     * Number of bytes the stream should deliver before it ends.
     */
    public final long expectedLength;
    /**
     * Running total of bytes returned so far.
     */
    public int bytesRead;

    public LimitedInputStream2(InputStream stream, long expectedLength) {
        super(stream);
        this.expectedLength = expectedLength;
    }

    public final void checkLength(int count) throws IOException {
        if (count < 0) {
            // Example: expected 100 with 60 read at end of stream gives "expected: 100, but read:
            // 60"; reading more than expected never fails.
            if (this.expectedLength - ((long) this.bytesRead) <= 0L) {
                return;
            }

            StringBuilder message = new StringBuilder("Failed to read all expected data, expected: ");
            message.append(this.expectedLength);
            message.append(", but read: ");
            message.append(this.bytesRead);
            throw new IOException(message.toString());
        }

        this.bytesRead += count;
    }

    @Override  // java.io.FilterInputStream
    public final synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and the count the wrapped stream says is
        // ready, narrowed to int.
        return ((int) Math.max(this.expectedLength - ((long) this.bytesRead), this.in.available()));
    }

    @Override  // java.io.FilterInputStream
    public final synchronized int read() throws IOException {
        int delta;
        int value = super.read();
        // Maps a data byte to a count of 1 and end of stream to -1 for checkLength.
        if (value >= 0) {
            delta = 1;
        }
        else {
            delta = -1;
        }

        this.checkLength(delta);
        return value;
    }

    @Override  // java.io.FilterInputStream
    public final int read(byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    @Override  // java.io.FilterInputStream
    public final synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        // The parameter is reused to hold the byte count; a zero-length read adds nothing, and -1
        // triggers the end check.
        offset = super.read(buffer, offset, length);
        this.checkLength(offset);
        return offset;
    }
}
