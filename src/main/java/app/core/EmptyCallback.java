/*
 * TaskListener implementation that declares no members of its own.
 */
package app.core;

class EmptyCallback implements TaskListener {
}
