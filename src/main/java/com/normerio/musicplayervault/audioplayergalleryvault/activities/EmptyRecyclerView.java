/*
 * A RecyclerView that hides itself and shows a separate empty view while its adapter has no items,
 * and shows itself again once items exist. setAdapter registers the observer and runs it once, so
 * the initial state is correct. Nothing toggles until an empty view has been given through
 * setEmptyView.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;

    // Shows the empty view instead of the list while the adapter has no items
    public AdapterDataObserver dataObserver = new AdapterDataObserver() {
        // Only onChanged is overridden, so item-range notifications do not re-check the count;
        // only full data-set changes do.
        @Override
        public void onChanged() {
            final Adapter adapter = getAdapter();
            if (adapter != null && EmptyRecyclerView.this.emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public EmptyRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter!= null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
        // Registering the observer only catches later changes, so this call sets the state for the
        // current contents right away.
        dataObserver.onChanged();
    }

    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
    }
}
