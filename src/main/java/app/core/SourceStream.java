package app.core;

import java.io.InputStream;

/**
 * Stream that a wrapper reads through.
 */
public abstract class SourceStream extends InputStream {
}
