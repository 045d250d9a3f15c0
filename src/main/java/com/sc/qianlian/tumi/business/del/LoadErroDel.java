package com.sc.qianlian.tumi.business.del;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.ScreenUtil;

/**
 * "Load failed" row; a tap calls the retry listener. Shown by adding one "" item.
 */
public class LoadErroDel {

    public static CreateHolderDelegate<String> crate(final int spanSize, final OnMyClickListener listener) {
        return new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected int onSpanSize() {
                return spanSize;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String data) {
                        TextView tv = (TextView) itemView;
                        int p = ScreenUtil.dp2px(tv.getContext(), 80);
                        tv.setPadding(0, p, 0, p);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextSize(14);
                        tv.setTextColor(tv.getResources().getColor(R.color.gray));
                        tv.setText("加载失败，点击重试");
                        tv.setOnClickListener(listener);
                    }
                };
            }
        };
    }
}
