/*
 * Starts selection mode when a row is long-pressed. If the adapter is not already selecting, it
 * turns selection on and toggles the pressed item with the same count clamping as a tap. It then
 * tells the activity the new count and redraws every row.
 */
package app.browser.adapter;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final InFolderAdapter adapter;

    @Override
    public boolean onLongClick(View v) {
        if (!adapter.isSelecting) {
            adapter.isSelecting = true;
            if (adapter.items.get(position).selected) {
                --adapter.selectedCount;
                adapter.items.get(position).selected = false;
                if (adapter.selectedCount <= 0)  adapter.selectedCount = 0;
            } else {

                adapter.items.get(position).selected = true;
                ++adapter.selectedCount;
                if (adapter.selectedCount > adapter.items.size())
                    adapter.selectedCount = adapter.items.size();
            }

            adapter.activity.onSelectionCountChanged(adapter.selectedCount);

            adapter.notifyDataSetChanged();
        }
        // The press is consumed in all cases, including when selection mode is already on, so no
        // normal click follows it.
        return true;
    }

    public ItemLongClickListener(InFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
