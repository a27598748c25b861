/*
 * Deprecated callback pair, notified when an action view expands or collapses.
 */
package app.core;

@Deprecated
public interface ActionViewListener {
    void onActionViewExpanded();

    void onActionViewCollapsed();
}
