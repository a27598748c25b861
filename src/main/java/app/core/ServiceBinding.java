/*
 * Final public class implementing Provider, declaring no members of its own.
 */
package app.core;

public final class ServiceBinding implements Provider {
}
