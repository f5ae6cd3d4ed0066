// Stand-in for 52Kit (com.ftinc:kit, not the real library): a RecyclerView adapter that holds a list
// of items, reports item clicks to a listener and shows an empty view while the list is empty.
package com.ftinc.kit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BetterRecyclerAdapter<M, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /** Receives a tap on a row with the row's item and position. */
    public interface OnItemClickListener<M> {
        void onItemClick(View view, M item, int position);
    }

    /** Decides whether an item matches a query. */
    public interface Filter<M> {
        boolean filter(M item, CharSequence query);
    }

    private final List<M> items = new ArrayList<>();
    private OnItemClickListener<M> itemClickListener;
    private View emptyView;

    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    /** The filter that subclasses offer for queries; none by default. */
    protected Filter<M> getFilter() {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener<M> listener) {
        this.itemClickListener = listener;
    }

    /** Shows the view while the adapter holds no items and hides it otherwise. */
    public void setEmptyView(View view) {
        if (emptyView == null && view != null) {
            registerAdapterDataObserver(emptyObserver);
        }
        emptyView = view;
        updateEmptyView();
    }

    /** Hands a tap on the row at this position to the listener. */
    public void onItemClick(View view, int position) {
        if (itemClickListener != null && position >= 0 && position < items.size()) {
            itemClickListener.onItemClick(view, items.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(v -> onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public M getItem(int position) {
        return items.get(position);
    }

    public List<M> getItems() {
        return items;
    }

    public void add(int index, M item) {
        items.add(index, item);
    }

    public void addAll(Collection<? extends M> newItems) {
        items.addAll(newItems);
    }

    public M remove(int index) {
        return items.remove(index);
    }

    public boolean remove(M item) {
        return items.remove(item);
    }

    public void clear() {
        items.clear();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
