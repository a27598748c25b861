/*
 * TaskListener implementation that declares no members of its own.
 */
package app.core;

class NoOpListener implements TaskListener {

}
