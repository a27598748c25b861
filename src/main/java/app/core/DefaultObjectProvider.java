/*
 * Supplier of Object declared with an empty class body.
 */
package app.core;

class DefaultObjectProvider implements Supplier<Object> {
}
