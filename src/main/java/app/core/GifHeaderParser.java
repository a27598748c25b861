/*
 * Scans GIF bytes held in a ByteBuffer and fills a GifHeader with the screen size, the global
 * color table and one GifFrame per image descriptor, noting where each frame's compressed data
 * begins. parseHeader drives the walk and calls the small read helpers. Those helpers advance the
 * shared buffer position and report failures only through the header's status, which the main loop
 * checks before each block. Both buffer and header must be set before parseHeader runs.
 */
package app.core;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Walks a GIF stream in buffer and records the layout of each frame without decoding any pixels.
 * When read(), readShort(), readBlock() or readColorTable() run past the end, they set
 * header.status to 1 instead of throwing.
 */
public class GifHeaderParser {

    /**
     * Scratch space for one data sub-block; a sub-block length is a single byte, so at most 255
     * bytes are copied in and 256 slots are enough.
     */
    public final byte[] block = new byte[256];
    public ByteBuffer buffer;
    /**
     * Length of the sub-block most recently read by readBlock; zero means a block terminator was
     * met.
     */
    public int blockSize = 0;
    public GifHeader header;

    public final boolean hasError() {
        return header.status != 0;
    }

    /**
     * If an earlier step already failed, this returns the same header at once, so a second call
     * does not read the stream again.
     */
    public final GifHeader parseHeader() {
        if (this.buffer == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        if (hasError()) {
            return this.header;
        }
        // The six bytes are the signature and version; only the leading "GIF" is checked, so any
        // version text is accepted.
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        if (!id.toString().startsWith("GIF")) {
            this.header.status = 1;
        } else {
            // Logical screen descriptor
            this.header.width = readShort();
            this.header.height = readShort();
            int packed = read();
            this.header.gctFlag = (packed & 0x80) != 0;
            // The low three bits give the table size as 2 to the power (bits + 1): bits 7 yield
            // 256 colors, bits 1 yield 4.
            this.header.gctSize = (int) Math.pow(2.0, (packed & 7) + 1);
            this.header.bgIndex = read();
            // Pixel aspect ratio, not kept
            read();
            if (this.header.gctFlag && !hasError()) {
                this.header.gct = readColorTable(this.header.gctSize);
                // bgIndex is 0..255 and the table always has 256 slots, so this stays in range
                // even when gctSize is smaller. A table cut short by the end leaves no table.
                if (!hasError()) {
                    this.header.bgColor = this.header.gct[this.header.bgIndex];
                }
            }
        }
        if (!hasError()) {
            boolean done = false;
            // Each pass reads one block introducer byte: 33 starts an extension, 44 an image
            // descriptor, 59 the trailer, and any other byte marks the header as failed.
            while (!done && !hasError() && this.header.frameCount <= Integer.MAX_VALUE) {
                int code = read();
                switch (code) {
                    case 33: {
                        // Extension block
                        int label = read();
                        switch (label) {
                            case 1:
                                // Plain text extension
                                skip();
                                break;
                            // A fresh frame is created here so that the disposal, transparency and
                            // delay read below attach to the image descriptor that follows.
                            case 249: {
                                // Graphic control extension
                                this.header.currentFrame = new GifFrame();
                                // Skips the block size byte, which is fixed for this extension.
                                read();
                                int packed = read();
                                GifFrame frame = this.header.currentFrame;
                                // The disposal method sits in bits 2 to 4; for example, packed
                                // 0x09 gives 0x08 >> 2 = 2 with transparency true. A value of 0 is
                                // stored as 1.
                                frame.dispose = (packed & 0x1c) >> 2;
                                if (frame.dispose == 0) {
                                    frame.dispose = 1;
                                }
                                frame.transparency = (packed & 1) != 0;
                                short delay = readShort();
                                // Delays below 2 become 10, and the stored value is multiplied by
                                // 10, so a raw delay of 5 becomes 50 and a raw 0 becomes 100; GIF
                                // delays count hundredths of a second, so the result is in
                                // milliseconds.
                                if (delay < 2) {
                                    delay = 10;
                                }
                                GifFrame current = this.header.currentFrame;
                                current.delay = delay * 10;
                                current.transIndex = read();
                                // Block terminator
                                read();
                                break;
                            }
                            case 254:
                                // Comment extension
                                skip();
                                break;
                            // The first sub-block holds the 11-byte application identifier, which
                            // is compared character by character below.
                            case 255: {
                                // Application extension
                                readBlock();
                                StringBuilder app = new StringBuilder();
                                for (int i = 0; i < 11; i++) {
                                    app.append((char) this.block[i]);
                                }
                                if (app.toString().equals("NETSCAPE2.0")) {
                                    // Reads NETSCAPE sub-blocks until a zero-length terminator or
                                    // an error, leaving the position past the whole extension.
                                    do {
                                        readBlock();
                                        if (this.block[0] == 1) {
                                            // Loop count sub-block; the value is not kept
                                            byte loopLow = this.block[1];
                                            byte loopHigh = this.block[2];
                                        }
                                    } while (this.blockSize > 0 && !hasError());
                                } else {
                                    skip();
                                }
                                break;
                            }
                            default:
                                skip();
                                break;
                        }
                        break;
                    }
                    case 44: {
                        // Image descriptor
                        GifHeader current = this.header;
                        // A graphic control extension may already have created the frame; a bare
                        // frame with default fields is made only when none exists.
                        if (current.currentFrame == null) {
                            current.currentFrame = new GifFrame();
                        }
                        current.currentFrame.x = readShort();
                        this.header.currentFrame.y = readShort();
                        this.header.currentFrame.width = readShort();
                        this.header.currentFrame.height = readShort();
                        int packed = read();
                        boolean hasLocalTable = (packed & 0x80) != 0;
                        // This follows the same size rule as the global table: packed 0x82 means a
                        // local table of 8 colors.
                        int localTableSize = (int) Math.pow(2.0, (packed & 7) + 1);
                        GifFrame frame = this.header.currentFrame;
                        frame.interlace = (packed & 0x40) != 0;
                        if (hasLocalTable) {
                            frame.localColorTable = readColorTable(localTableSize);
                        } else {
                            frame.localColorTable = null;
                        }
                        // Records the offset of the LZW minimum code size byte, so the frame's
                        // image data can be found later without parsing again.
                        this.header.currentFrame.bufferFrameStart = this.buffer.position();
                        // LZW minimum code size
                        read();
                        // skip passes over all the image data sub-blocks up to their terminator.
                        skip();
                        // A frame cut off by the end of the stream is neither counted nor added.
                        if (hasError()) {
                            break;
                        }
                        GifHeader parsed = this.header;
                        parsed.frameCount++;
                        parsed.frames.add(parsed.currentFrame);
                        break;
                    }
                    case 59:
                        // Trailer
                        done = true;
                        break;
                    default:
                        this.header.status = 1;
                        break;
                }
            }
            GifHeader result = this.header;
            if (result.frameCount < 0) {
                result.status = 1;
            }
        }
        return this.header;
    }

    /**
     * Masking removes sign extension so the result is 0 to 255; a byte of -1 becomes 255. At the
     * end of the buffer it sets status 1 and returns 0.
     */
    public final int read() {
        byte value;
        try {
            value = buffer.get();
        } catch (Exception e) {
            header.status = 1;
            return 0;
        }
        return value & 0xff;
    }

    /**
     * Returns the next two bytes as a short. At the end of the buffer it sets status 1 and returns
     * 0, as read() does.
     */
    public final short readShort() {
        try {
            return buffer.getShort();
        } catch (Exception e) {
            header.status = 1;
            return 0;
        }
    }

    public final void readBlock() {
        // The length byte is read first; a zero length copies nothing and leaves block holding the
        // previous call's bytes.
        if ((this.blockSize = read()) > 0) {
            int count = 0;
            try {
                while (true) {
                    int size = this.blockSize;
                    if (count >= size) {
                        return;
                    }
                    int remaining = size - count;
                    // Copies the whole remaining length in one bulk get; an underflow throws here
                    // and sets status 1.
                    buffer.get(block, count, remaining);
                    count += remaining;
                }
            } catch (Exception e) {
                header.status = 1;
            }
        }
    }

    public final int[] readColorTable(int colorCount) {
        // Each color takes three bytes, in red, green, blue order.
        byte[] bytes = new byte[colorCount * 3];
        int[] table = null;
        try {
            buffer.get(bytes);
            // The table always has 256 entries whatever colorCount is, and slots past colorCount
            // stay 0.
            table = new int[256];
            int index = 0;
            for (int i = 0; i < colorCount; i++) {
                int red = bytes[index] & 0xff;
                int blueIndex = index + 2;
                int green = bytes[index + 1] & 0xff;
                index += 3;
                // Packs each color into opaque ARGB: bytes 0x12, 0x34, 0x56 give 0xFF123456.
                table[i] = green << 8 | (red << 16 | 0xff000000) | bytes[blueIndex] & 0xff;
            }
            return table;
        } catch (BufferUnderflowException e) {
            header.status = 1;
            return table;
        }
    }

    public final void skip() {
        int size;
        do {
            // Each sub-block starts with its length byte, and the position jumps by that length,
            // clamped to the limit. A zero length ends the loop; at the end of the buffer read
            // returns 0, which also ends it.
            size = read();
            int newPosition = Math.min(buffer.position() + size, buffer.limit());
            ((Buffer) buffer).position(newPosition);
        } while (size > 0);
    }
}
