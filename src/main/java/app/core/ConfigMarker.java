package app.core;

/**
 * Declares no members, so implementing it adds no obligations.
 */
@InternalApi
public interface ConfigMarker {
}
