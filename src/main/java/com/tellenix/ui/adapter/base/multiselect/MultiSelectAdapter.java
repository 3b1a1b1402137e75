/*
 * Tracks which rows of a RecyclerView adapter are selected while edit mode is on, and reports each
 * change to one optional OnMultiSelectListener. Each real switch of edit mode through setEditMode
 * empties the selection, redraws every row and then fires the mode and count callbacks. Subclasses
 * route row clicks through bindRowClicks, which sends taps to toggleSelected in edit mode and to
 * an OnItemActionListener otherwise.
 */
package com.tellenix.ui.adapter.base.multiselect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellenix.ui.listeners.OnItemActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An adapter whose rows can be selected in edit mode. The selection is kept as positions; it is
 * cleared whenever edit mode is left.
 */
public abstract class MultiSelectAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Positions are kept in tap order, each at most once, because toggleSelected checks before
     * adding and selectAll clears first; getSelectedPositions sorts a copy.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();
    private boolean editMode;
    private OnMultiSelectListener onMultiSelectListener;

    public void setOnMultiSelectListener(OnMultiSelectListener onMultiSelectListener) {
        this.onMultiSelectListener = onMultiSelectListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Setting the mode it already has returns early, so the selection is kept and no callback
        // fires.
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        selectedPositions.clear();
        notifyDataSetChanged();
        // The list is cleared before the callbacks run, so a listener that reads getSelectedCount
        // sees 0; both mode callbacks get the same value.
        if (onMultiSelectListener != null) {
            onMultiSelectListener.onEditModeChange(editMode);
            onMultiSelectListener.onEditModeChanged(editMode);
            onMultiSelectListener.onSelectCountChanged(0);
        }
    }

    public void toggleEditMode() {
        setEditMode(!editMode);
    }

    public void exitEditMode() {
        setEditMode(false);
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * Selects or deselects the row (edit mode only).
     */
    public void toggleSelected(int position) {
        // Taps outside edit mode or past the item count are dropped without any callback.
        if (!editMode || position < 0 || position >= getItemCount()) {
            return;
        }
        boolean checked;
        if (selectedPositions.contains(position)) {
            // Integer.valueOf makes this remove the value, not an index: with [5, 2] selected,
            // toggling 2 leaves [5], while remove(2) would throw.
            selectedPositions.remove(Integer.valueOf(position));
            checked = false;
        } else {
            selectedPositions.add(position);
            checked = true;
        }
        notifyItemChanged(position);
        // Callback order for a tap that unselects 3 out of {1, 3}: onItemUnselected(3), then
        // onItemCheckedChange and onItemCheckedChanged with (3, false, 1), then
        // onSelectCountChanged(1).
        if (onMultiSelectListener != null) {
            if (checked) {
                onMultiSelectListener.onItemSelected(position);
            } else {
                onMultiSelectListener.onItemUnselected(position);
            }
            onMultiSelectListener.onItemCheckedChange(position, checked, selectedPositions.size());
            onMultiSelectListener.onItemCheckedChanged(position, checked, selectedPositions.size());
            onMultiSelectListener.onSelectCountChanged(selectedPositions.size());
        }
    }

    public boolean isAllSelected() {
        // An empty adapter is never all selected, although 0 == 0 would hold.
        return getItemCount() > 0 && selectedPositions.size() == getItemCount();
    }

    public void selectAll() {
        if (!editMode) {
            return;
        }
        // Rebuilds 0..count-1, e.g. 4 items give [0, 1, 2, 3]; only the count callback fires, not
        // per-item ones.
        selectedPositions.clear();
        for (int i = 0; i < getItemCount(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
        if (onMultiSelectListener != null) {
            onMultiSelectListener.onSelectCountChanged(selectedPositions.size());
        }
    }

    public void deselectAll() {
        // Unlike selectAll this runs outside edit mode too, and reports 0 even when nothing was
        // selected.
        selectedPositions.clear();
        notifyDataSetChanged();
        if (onMultiSelectListener != null) {
            onMultiSelectListener.onSelectCountChanged(0);
        }
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Selected rows in list order.
     */
    public List<Integer> getSelectedPositions() {
        // Taps on 4, 1, 3 return [1, 3, 4]; changing the returned list leaves the selection
        // untouched.
        List<Integer> positions = new ArrayList<>(selectedPositions);
        Collections.sort(positions);
        return positions;
    }

    /**
     * The row's clicks: in edit mode a tap selects the row; otherwise taps and long presses go to
     * the listener (if any) with the row's item of the list.
     */
    protected <T> void bindRowClicks(final VH holder, final List<T> items, final OnItemActionListener<T> listener) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row that has moved since binding
                // reports where it is now; NO_POSITION during removal or layout is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (isEditMode()) {
                    toggleSelected(adapterPosition);
                } else if (listener != null) {
                    // items is indexed by adapter position, so it must be in the adapter's row
                    // order; the last argument is always 0.
                    listener.onclick(items.get(adapterPosition), adapterPosition, 0);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // The press is consumed only when the listener returns true; in edit mode it
                // returns false and is not consumed.
                return adapterPosition != RecyclerView.NO_POSITION && !isEditMode() && listener != null
                        && listener.onLongClick(items.get(adapterPosition), adapterPosition, 0);
            }
        });
    }
}
