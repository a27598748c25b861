/*
 * An empty class that carries the Marker annotation.
 */
package app.core;

@Marker
public class Marker3 {
}
