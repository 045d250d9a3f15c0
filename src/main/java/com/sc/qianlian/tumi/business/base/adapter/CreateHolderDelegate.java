package com.sc.qianlian.tumi.business.base.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One row type of BaseAdapter with its own items. Changing the items does not notify the
 * adapter; callers call notifyDataSetChanged themselves.
 */
public abstract class CreateHolderDelegate<T> {

    private final List<T> datas = new ArrayList<>();

    protected abstract int getLayoutRes();

    protected abstract BaseViewHolder onCreateHolder(View view);

    /**
     * Grid spans one row takes; 0 (the default) means the whole width.
     */
    protected int onSpanSize() {
        return 0;
    }

    public CreateHolderDelegate<T> cleanAfterAddData(T data) {
        datas.clear();
        datas.add(data);
        return this;
    }

    public CreateHolderDelegate<T> cleanAfterAddAllData(List<T> data) {
        List<T> copy = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        datas.clear();
        datas.addAll(copy);
        return this;
    }

    public void clearAll() {
        datas.clear();
    }

    public List<T> getDatas() {
        return datas;
    }
}
