/*
 * Marker interface that extends Tagged and adds no members of its own.
 */
package app.core;

interface Tagged2 extends Tagged {

}
