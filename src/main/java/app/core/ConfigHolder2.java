/*
 * Implements the Configurable and ConfigListener interfaces and adds no members.
 */
package app.core;

public class ConfigHolder2 implements Configurable, ConfigListener {
}
