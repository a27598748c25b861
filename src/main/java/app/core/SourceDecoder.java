/*
 * handles reports whether this decoder takes the model under the options; decode builds the
 * resource at the given width and height, and both may throw IOException.
 */
package app.core;

import java.io.IOException;

/**
 * Decodes a model of type T into a resource of Z.
 */
public interface SourceDecoder<T, Z> {

    boolean handles(T model, DecodeOptions options) throws IOException;

    DecodedResource decode(T model, int width, int height, DecodeOptions options) throws IOException;
}
