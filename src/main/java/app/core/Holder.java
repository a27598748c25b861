package app.core;

/**
 * Package-private final class with no members.
 */
final class Holder {
}
