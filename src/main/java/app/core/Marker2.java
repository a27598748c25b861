/*
 * An empty marker interface that carries the InterfaceTag annotation.
 */
package app.core;

@InterfaceTag
public interface Marker2 {
}
