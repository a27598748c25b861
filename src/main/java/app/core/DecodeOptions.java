/*
 * Immutable holder that passes one Glide Options object to a decode as a single value.
 */
package app.core;

import com.bumptech.glide.load.Options;

/**
 * Options of one decode, holding Glide's options.
 */
public final class DecodeOptions {
    public final Options options;

    public DecodeOptions(Options options) {
        this.options = options;
    }
}
