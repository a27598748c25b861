/*
 * Holder class whose only member is an empty nested Placeholder type.
 */
package app.core;

public class ResourceHolder {

    public static class Placeholder { }
}
