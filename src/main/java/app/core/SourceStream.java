package app.core;

import java.io.InputStream;

/**
 * Stream that a wrapper reads through.
 */
public abstract class SourceStream extends InputStream {

    /**
     * Bytes readable without blocking; the sources read through do not fail here.
     */
    @Override
    public abstract int available();

    /**
     * Goes back to the mark; the sources read through do not fail here.
     */
    @Override
    public abstract void reset();
}
