/*
 * Mutable holder of a title, a listener and integer flags, with two empty nested interfaces.
 */
package app.core;

public class ConfigHolder {
    public String title;
    public Listener listener;
    public int flags;

    public interface Listener {
    }

    public interface Callback {
    }
}
