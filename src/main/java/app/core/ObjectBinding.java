/*
 * Implements Supplier of Object but declares no members of its own.
 */
package app.core;

class ObjectBinding implements Supplier<Object> {
}
