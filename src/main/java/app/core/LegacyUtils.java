package app.core;

/**
 * Deprecated and has no members; nothing can be called on it.
 */
@Deprecated
public final class LegacyUtils {

}
