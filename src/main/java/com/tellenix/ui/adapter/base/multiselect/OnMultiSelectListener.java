/*
 * Callbacks fired by MultiSelectAdapter: setEditMode sends both mode callbacks and then
 * onSelectCountChanged(0), and each accepted tap sends the select or unselect callback, the two
 * checked-change callbacks and then the count.
 */
package com.tellenix.ui.adapter.base.multiselect;

/**
 * Told about the edit mode and the selection of a {@link MultiSelectAdapter}. Every callback has
 * an empty default, so a listener implements only what it needs.
 */
public abstract class OnMultiSelectListener {

    /**
     * Edit mode was entered or left.
     */
    public void onEditModeChange(boolean isEditing) {
    }

    /**
     * Same as {@link #onEditModeChange(boolean)}.
     */
    public void onEditModeChanged(boolean isEditMode) {
    }

    /**
     * By the time this runs the position is already in the selection, so getSelectedCount includes
     * it.
     */
    public void onItemSelected(int position) {
    }

    public void onItemUnselected(int position) {
    }

    /**
     * @param totalSelectSize number of selected items afterwards
     */
    public void onItemCheckedChange(int position, boolean checked, int totalSelectSize) {
    }

    /**
     * Same as {@link #onItemCheckedChange(int, boolean, int)}.
     */
    public void onItemCheckedChanged(int position, boolean checked, int selectedCount) {
    }

    public void onSelectCountChanged(int selectedCount) {
    }

    public void onItemRemoved(int position) {
    }
}
