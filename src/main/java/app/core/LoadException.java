package app.core;

import com.bumptech.glide.load.engine.GlideException;

/**
 * A failed load, as Glide reports it.
 */
public class LoadException extends GlideException {

    public LoadException(String message) {
        super(message);
    }
}
