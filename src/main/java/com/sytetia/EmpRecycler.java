/*
 * A RecyclerView that keeps one EmptyViewObserver registered on whichever adapter is current, next
 * to a view set through setEmptyView. The observer is created only when attributes are supplied,
 * as with XML inflation.
 */
package com.sytetia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.EmptyViewObserver;

public class EmpRecycler extends RecyclerView {

    public View emptyView;

    public EmpRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObserver(attrs);
    }

    public RecyclerView.AdapterDataObserver emptyViewObserver;

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public final void initObserver(AttributeSet attrs) {
        if (attrs != null) {
            emptyViewObserver = new EmptyViewObserver(this);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter must be unregistered before super.setAdapter replaces it, because
        // afterwards getAdapter returns the new one.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyViewObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyViewObserver);
        }
        // Calling onChanged at once lets the observer react to the swap itself, including a null
        // adapter, without waiting for a data change.
        emptyViewObserver.onChanged();
    }
}
