/*
 * Final subclass of BaseComponent that declares nothing and inherits all behaviour unchanged.
 */
package app.core;

public final class EmptyLayer extends BaseComponent {
}
