package app.core;

/**
 * The type under which the fingering source is known; FingeringManager is its one implementation.
 */
public interface FingeringClient {
}
