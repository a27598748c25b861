/*
 * Deprecated generic interface with no members.
 */
package app.core;

@Deprecated
public interface LegacyCallback<T> {
}
