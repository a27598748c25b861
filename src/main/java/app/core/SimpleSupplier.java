/*
 * Package-private ValueSupplier of Object that declares no members of its own.
 */
package app.core;

class SimpleSupplier implements ValueSupplier<Object> {
}
