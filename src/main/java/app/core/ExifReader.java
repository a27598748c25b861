/*
 * Wraps one ExifInterface read from a stream. getAttribute returns an attribute's text only when
 * the image has that attribute, and Attribute can parse the text as an integer.
 */
package app.core;

import androidx.exifinterface.media.ExifInterface;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * EXIF attributes of an image, read with AndroidX ExifInterface.
 */
final class ExifReader {
    public final ExifInterface exif;

    /** Order of the raw values; the attributes are read as text, so it does not change them. */
    public final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public ExifReader(InputStream in) throws IOException {
        // ExifInterface parses the stream in its constructor, so the stream must be open at the
        // start of the image; a read failure throws IOException.
        this.exif = new ExifInterface(in);
    }

    /**
     * Null when the image has no such attribute.
     */
    public Attribute getAttribute(String tag) {
        String value = exif.getAttribute(tag);
        return value == null ? null : new Attribute(value);
    }

    /**
     * One EXIF attribute as text.
     */
    public static final class Attribute {
        public final String value;

        public Attribute(String value) {
            this.value = value;
        }

        /**
         * Throws NumberFormatException when the value is not an integer.
         */
        public int getIntValue(ByteOrder byteOrder) {
            // The byte order argument is not used; trim allows padding, so " 6 " parses as 6.
            return Integer.parseInt(value.trim());
        }
    }
}
