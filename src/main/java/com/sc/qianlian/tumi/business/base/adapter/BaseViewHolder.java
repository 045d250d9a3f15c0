package com.sc.qianlian.tumi.business.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One row of a BaseAdapter; the adapter calls bindView with the row's item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bindView(T data);
}
