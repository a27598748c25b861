/*
 * Casts both arguments to ItemContainer.Item, so other types fail with ClassCastException, then
 * always throws NullPointerException.
 */
package app.core;

import java.util.Comparator;

class ItemComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ItemContainer.Item item1 = (ItemContainer.Item) o1;
        ItemContainer.Item item2 = (ItemContainer.Item) o2;
        item1.getClass();
        item2.getClass();
        throw null;
    }
}
