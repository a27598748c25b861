/*
 * Keeps the checked state of a group of selectable items, keyed by view id. addChip registers an
 * item and attaches a ChipCheckedListener to it. checkChip and uncheckChip keep the checkedIds set
 * and each item's own checked flag in step. In single selection mode, checkChip first unchecks
 * whichever id getFirstCheckedId reports. uncheckChip can refuse to drop the last checked id when
 * asked to require a selection.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@ChipGroupMarker
public class ChipGroupSelector<T extends SelectableItem<T>> {

    public final HashMap<Integer, SelectableItem> chipsById = new HashMap<>();
    public final HashSet<Integer> checkedIds = new HashSet<>();

    public boolean singleSelection;
    public boolean selectionRequired;

    public ChangeListener listener;

    /**
     * An item that arrives already checked is recorded through checkChip before the listener is
     * attached, which in single selection mode can uncheck the current item.
     */
    public final void addChip(SelectableItem chip) {
        int id = chip.getId();
        chipsById.put(id, chip);
        if (chip.isChecked()) {
            checkChip(chip);
        }
        chip.setInternalOnCheckedChangeListener(new ChipCheckedListener(this));
    }

    public final boolean checkChip(SelectableItem chip) {
        int id = chip.getId();
        // An id that is already checked returns false and changes nothing.
        if (checkedIds.contains(id)) {
            return false;
        }
        // In single selection mode, uncheck the currently checked chip.
        int previousCheckedId = getFirstCheckedId();
        SelectableItem previousCheckedChip = chipsById.get(previousCheckedId);
        if (previousCheckedChip != null) {
            uncheckChip(previousCheckedChip, /* requireSelection= */ false);
        }

        boolean didAdd = checkedIds.add(id);
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return didAdd;
    }

    public final ArrayList<Integer> getCheckedChildIds(ViewGroup group) {
        // Results follow the group's child order, not the set's order, and children that are not
        // SelectableItem are skipped. Example: children with ids 1, 2, 3 and checked ids {3, 1}
        // give [1, 3].
        HashSet<Integer> checkedIds = new HashSet<>(this.checkedIds);
        ArrayList<Integer> childIds = new ArrayList<>();

        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SelectableItem
                    && checkedIds.contains(child.getId())) {
                childIds.add(child.getId());
            }
        }
        return childIds;
    }

    public final int getFirstCheckedId() {
        // Returns View.NO_ID outside single selection or when nothing is checked.
        if (singleSelection && !checkedIds.isEmpty()) {
            return checkedIds.iterator().next();
        }
        return View.NO_ID;
    }

    public final boolean uncheckChip(SelectableItem chip, boolean requireSelection) {
        int id = chip.getId();
        if (!checkedIds.contains(id)) {
            return false;
        }
        // Example: with requireSelection true and checkedIds {4}, unchecking 4 sets that chip back
        // to checked and returns false.
        if (requireSelection && checkedIds.size() == 1 && checkedIds.contains(id)) {
            chip.setChecked(true);
            return false;
        }
        boolean didRemove = checkedIds.remove(id);
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return didRemove;
    }

    public interface ChangeListener {

        void onCheckedChanged();

    }

}
