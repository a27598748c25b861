/*
 * Implements Releasable without declaring any members of its own.
 */
package app.core;

final class EmptyReleasable implements Releasable {
}
