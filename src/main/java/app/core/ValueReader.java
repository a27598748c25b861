/*
 * Reads one JSON value with Gson's JsonElement adapter and sorts its failures by what went wrong.
 * Input that ends before any value returns JsonNull, while input that ends partway through a
 * value, malformed syntax or a bad number throws ResourceException. Other I/O errors throw
 * JsonIOException. The nested NullWriter is a Writer whose flush and close do nothing.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.JsonNull;
import com.google.gson.stream.MalformedJsonException;
import com.google.gson.internal.bind.TypeAdapters;

public final class ValueReader {

    /**
     * Reads the next JSON value; an input that ends before any value yields {@link JsonNull#INSTANCE}.
     */
    public static JsonElement read(JsonReader jsonReader) {
        // Stays true only while peek has not yet succeeded. This tells an empty input apart from a
        // truncated one such as "[1," when an EOFException arrives.
        boolean isEmpty = true;
        try {
            // peek throws EOFException on an empty stream before the flag is cleared. That case
            // reaches the EOF handler with isEmpty still true.
            jsonReader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(jsonReader);
        }
        catch (MalformedJsonException e) {
            throw new ResourceException(e);
        }
        catch (EOFException e) {
            // Hitting end of input after the first token had been peeked means the value was cut
            // short, so it is reported as an error rather than as null.
            if (!isEmpty) {
                throw new ResourceException(e);
            }
            return JsonNull.INSTANCE;
        }
        catch (IOException e) {
            throw new JsonIOException(e);
        }
        catch (NumberFormatException e) {
            throw new ResourceException(e);
        }
    }

    /**
     * Writer whose write and append operations always throw.
     */
    public static final class NullWriter extends Writer {

        @Override
        public void write(char[] cbuf, int off, int len) {
            throw null;
        }

        @Override
        public void write(int c) {
            throw null;
        }

        @Override
        public void write(String str, int off, int len) {
            Objects.requireNonNull(str);
            throw null;
        }

        @Override
        public Writer append(CharSequence csq) {
            throw null;
        }

        @Override
        public Writer append(CharSequence csq, int start, int end) {
            throw null;
        }

        /**
         * flush and close do nothing, so closing this writer, for example in try-with-resources,
         * has no effect.
         */
        @Override
        public void flush() {}

        @Override
        public void close() {}

        /**
         * A sequence of characters that characters cannot be read from or written to.
         */
        public static class NullCharSequence implements CharSequence {
            @Override
            public char charAt(int index) {
                throw null;
            }

            @Override
            public int length() {
                throw null;
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                throw null;
            }

            @Override
            public String toString() {
                throw null;
            }
        }
    }
}
