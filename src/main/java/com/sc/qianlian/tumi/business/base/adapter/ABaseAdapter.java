/*
 * Subclass of BaseAdapter adding a static factory and an onViewRecycled override that only
 * delegates to super.
 */
package com.sc.qianlian.tumi.business.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public class ABaseAdapter extends BaseAdapter {

    public static ABaseAdapter createBaseAdapter() {
        return new ABaseAdapter();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
