/*
 * Empty type that implements Supplier of Object and adds no members.
 */
package app.core;

class ObjectMarker implements Supplier<Object> {}
