/*
 * Turns an action name from a payment result into a type, matching case-insensitively and falling
 * back to None.
 */
package app.core;

/**
 * Types of the actions that a payment result asks the client to take.
 */
public enum ActionType {
    /** Any action name the client does not know. */
    None;

    /**
     * The type of the given name, or None when no type has that name.
     */
    public static ActionType fromString(String name) {
        for (ActionType type : values()) {
            // equalsIgnoreCase returns false for null, so a null name also gives None.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return None;
    }
}
