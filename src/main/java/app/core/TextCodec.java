package app.core;

/**
 * Base of text encoders.
 */
public abstract class TextCodec {
}
