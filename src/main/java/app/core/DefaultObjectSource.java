/*
 * Another Supplier of Object, also declared with an empty class body.
 */
package app.core;

class DefaultObjectSource implements Supplier<Object> {
}
