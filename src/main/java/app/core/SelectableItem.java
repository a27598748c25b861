/*
 * The self-typed parameter T lets a group work on items of their own concrete type; getId
 * identifies an item, and the checked state can be read and set.
 */
package app.core;

/**
 * A checkable view, such as a chip, that a ChipGroupSelector keeps in its selection.
 */
public interface SelectableItem<T extends SelectableItem<T>> {

    int getId();

    boolean isChecked();

    void setChecked(boolean checked);

    /**
     * The group's own listener, told of every change of the checked state.
     */
    void setInternalOnCheckedChangeListener(ChipCheckedListener listener);
}
