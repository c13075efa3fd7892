package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.EmpRecycler;

/**
 * Shows the list's empty view instead of the list while its adapter has no items.
 */
public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final EmpRecycler list;

    public EmptyViewObserver(EmpRecycler list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter != null && list.emptyView != null) {
            boolean empty = adapter.getItemCount() == 0;
            list.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            list.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
