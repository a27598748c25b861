/*
 * Subclasses report two flags that callers read separately.
 */
package app.core;

/**
 * A condition that is active or paused.
 */
public abstract class StateCondition {

    public abstract boolean isActive();

    public abstract boolean isPaused();
}
