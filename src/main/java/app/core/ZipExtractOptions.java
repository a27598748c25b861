package app.core;

/**
 * Entry namers for ZipCacheLoader.extractZip.
 */
public final class ZipExtractOptions {

    /**
     * Keeps the .mid and .midi entries under "midi/", without that prefix.
     */
    public static final ZipCacheLoader.EntryNamer DEFAULT = new PolymorphicDispatcher(0);
}
