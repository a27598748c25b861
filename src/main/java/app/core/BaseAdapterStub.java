/*
 * Empty concrete subclass of TypeAdapterBase that adds no members of its own.
 */
package app.core;

class BaseAdapterStub extends TypeAdapterBase {
}
