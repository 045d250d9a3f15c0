/*
 * A single RecyclerView adapter that concatenates the item lists of its delegates. getItemViewType
 * and onBindViewHolder walk the delegates in injection order, subtracting each list's size, to
 * find a position's delegate and index. onCreateViewHolder inflates that delegate's layout and
 * lets it build the holder. The grid layout manager sizes each row from its delegate's span.
 */
package com.sc.qianlian.tumi.business.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of its delegates one after another, in the order they were injected. The view
 * type of a row is the index of its delegate.
 */
public class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * List order is the row order and the view type; delegates are only added, never removed.
     */
    private final List<CreateHolderDelegate> delegates = new ArrayList<>();

    public static BaseAdapter createBaseAdapter() {
        return new BaseAdapter();
    }

    public void injectHolderDelegate(CreateHolderDelegate delegate) {
        delegates.add(delegate);
    }

    /**
     * Grid whose span count is the largest onSpanSize of the delegates injected so far.
     */
    public void setLayoutManager(RecyclerView recyclerView) {
        // Starting at 1 keeps the grid valid when every delegate returns the default 0. The count
        // is fixed here, so a delegate injected later with a wider span is shown full width.
        int max = 1;
        for (CreateHolderDelegate d : delegates) {
            max = Math.max(max, d.onSpanSize());
        }
        final int spanCount = max;
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int size = delegates.get(getItemViewType(position)).onSpanSize();
                // For example, with delegate spans 0, 2 and 4, spanCount is 4: a row of the 0
                // delegate takes 4 spans (the full width), and a row of the 2 delegate takes 2.
                return size <= 0 || size > spanCount ? spanCount : size;
            }
        });
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with list sizes 2 and 3, position 3 is not below 2, so it becomes 1, which
        // is below 3, giving view type 1.
        for (int i = 0; i < delegates.size(); i++) {
            int size = delegates.get(i).getDatas().size();
            if (position < size) {
                return i;
            }
            position -= size;
        }
        // This is reached only when the position is not below getItemCount.
        throw new IndexOutOfBoundsException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CreateHolderDelegate delegate = delegates.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutRes(), parent, false);
        return delegate.onCreateHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The same walk as getItemViewType, but it passes the position within the matching
        // delegate's own list.
        for (CreateHolderDelegate delegate : delegates) {
            List datas = delegate.getDatas();
            if (position < datas.size()) {
                ((BaseViewHolder) holder).bindView(datas.get(position));
                return;
            }
            position -= datas.size();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (CreateHolderDelegate delegate : delegates) {
            count += delegate.getDatas().size();
        }
        return count;
    }
}
