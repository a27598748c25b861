/*
 * Supplier implementation that declares no members of its own.
 */
package app.core;

class NullPolicy implements Supplier<Object> {


}
