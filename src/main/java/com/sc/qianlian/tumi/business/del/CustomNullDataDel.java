/*
 * Builds a list delegate for a single centred placeholder row, an image above grey text, inside
 * the shared BaseAdapter scheme. The public factory gives a row with no tap action. The
 * package-level overload, used by LoadErroDel, adds a click listener.
 */
package com.sc.qianlian.tumi.business.del;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.util.ScreenUtil;

/**
 * "No data" row: the image above the text. Shown by adding one "" item.
 */
public class CustomNullDataDel {

    /**
     * Passes a null listener, so bindView skips setOnClickListener.
     */
    public static CreateHolderDelegate<String> crate(int spanSize, int imageRes, String text) {
        return crate(spanSize, imageRes, text, null);
    }

    /** The same grey centred row; a tap calls the listener (LoadErroDel's retry). */
    static CreateHolderDelegate<String> crate(final int spanSize, final int imageRes, final String text, final View.OnClickListener listener) {
        return new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                // The platform one-line layout has a TextView as its root, which is why bindView
                // can cast itemView directly.
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected int onSpanSize() {
                // How many grid columns the row spans; 1 suits a single-column layout.
                return spanSize;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String data) {
                        TextView tv = (TextView) itemView;
                        // 80 dp above and below, turned into pixels for this screen by ScreenUtil.
                        int p = ScreenUtil.dp2px(tv.getContext(), 80);
                        tv.setPadding(0, p, 0, p);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextSize(14);
                        tv.setTextColor(tv.getResources().getColor(R.color.gray));
                        tv.setCompoundDrawablePadding(ScreenUtil.dp2px(tv.getContext(), 12));
                        // Puts imageRes in the top slot; LoadErroDel passes 0, which leaves no
                        // image.
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
                        tv.setText(text);
                        if (listener != null) tv.setOnClickListener(listener);
                    }
                };
            }
        };
    }
}
