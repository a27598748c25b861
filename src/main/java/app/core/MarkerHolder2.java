/*
 * Empty class whose only content is the @ClassMarker annotation.
 */
package app.core;

@ClassMarker
class MarkerHolder2 {
}
