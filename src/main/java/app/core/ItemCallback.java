/*
 * Two callbacks: one for when an item is added, one for when it is removed.
 */
package app.core;

public interface ItemCallback {
    public void onAdded(Item sentinel);
    public void onRemoved(Item sentinel);
}
