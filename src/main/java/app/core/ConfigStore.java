/*
 * Holds one process-wide settings object, made when the class loads and always returned by
 * getInstance. Its flag is volatile, so a value written on one thread is seen by readers on other
 * threads.
 */
package app.core;

/**
 * Settings of the payment SDK that decide where its statistics go.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    /** Whether records go to the secondary log service. */
    public volatile boolean secondaryEnabled;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }
}
