/*
 * Passes a chip's new checked state to its ChipGroupSelector and reads back whether the group's
 * selection changed.
 */
package app.core;

/**
 * Keeps the selection of a chip group in step with the checked state of its chips.
 */
final class ChipCheckedListener {
    public final ChipGroupSelector<?> group;

    ChipCheckedListener(ChipGroupSelector<?> group) {
        this.group = group;
    }

    /**
     * Updates the group's selection; its listener hears of changes that took effect.
     */
    public void onCheckedChanged(SelectableItem item, boolean checked) {
        // Unchecking passes the group's selectionRequired setting to uncheckChip, which returns
        // whether the selection changed.
        boolean changed = checked ? group.checkChip(item) : group.uncheckChip(item, group.selectionRequired);
        // A false result skips the listener, and a null listener is allowed.
        if (changed && group.listener != null) {
            group.listener.onCheckedChanged();
        }
    }
}
