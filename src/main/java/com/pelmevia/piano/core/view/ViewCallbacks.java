package com.pelmevia.piano.core.view;

/**
 * Roles of the listeners of the waterfall view's parts.
 */
public final class ViewCallbacks {
    public interface DependencyListener {
    }
}
