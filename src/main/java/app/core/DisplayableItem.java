/*
 * Task listener implementation that overrides only its string conversion method.
 */
package app.core;

class DisplayableItem implements TaskListener {
    @Override
    public final String toString() {
        throw null;
    }
}
