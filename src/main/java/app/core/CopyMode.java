/*
 * Keeps one shared entry namer, built once at class load, for unzipping through ZipCacheLoader.
 */
package app.core;

/**
 * How a fingering pack is unzipped: PolymorphicDispatcher's kind 9 keeps its .synthesia files, each
 * under its bare name without the three-digit number prefix.
 */
public final class CopyMode {
    public static final ZipCacheLoader.EntryNamer DEFAULT = new PolymorphicDispatcher(9);

    private CopyMode() {
    }
}
