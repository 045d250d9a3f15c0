/*
 * Lists logistics options in a full-width bottom popup and reports the one the user taps. Each row
 * shows an option's uname, with the selected icon if it equals the name passed in and the
 * unselected icon otherwise, so the current choice is marked. Tapping a row sends its uname and id
 * to the ChangeNumListener and closes the popup. The close icon only closes it. setShowWithView
 * dims the host activity, and the dismiss listener registered in the constructor restores it.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.WuLiuBean;
import com.sc.qianlian.tumi.business.callback.ChangeNumListener;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;

import java.util.List;

/**
 * 选择物流
 */
public class ChooseWuLiuPop extends PopupWindow {
    private View view;
    private Activity context;
    private RecyclerView recyclerView;

    private BaseAdapter baseAdapter;

    private List<WuLiuBean> list;
    private ChangeNumListener callBack;

    /**
     * name is the uname of the current choice, and list supplies the rows in order. callBack
     * receives the tapped row.
     */
    public ChooseWuLiuPop(final Activity context, final List<WuLiuBean> list, final String name, final ChangeNumListener callBack) {
        super(context);
        this.context = context;
        this.list = list;
        this.callBack = callBack;
        view = LayoutInflater.from(context).inflate(R.layout.pop_choose_wuliu, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        recyclerView = view.findViewById(R.id.recycle);
        // Rows are built by a holder delegate injected into the shared BaseAdapter. The adapter
        // also sets the RecyclerView's layout manager.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(
                new CreateHolderDelegate<WuLiuBean>() {
                    @Override
                    protected BaseViewHolder onCreateHolder(View view) {
                        return new BaseViewHolder<WuLiuBean>(view) {
                            @Override
                            protected void bindView(final WuLiuBean bean) {
                                ImageView iv_bg = itemView.findViewById(R.id.iv_bg);
                                TextView tv_name = itemView.findViewById(R.id.tv_name);
                                // Appending an empty string turns a null uname into the text
                                // "null" instead of throwing.
                                tv_name.setText(bean.getUname() + "");
                                // TextUtils.equals treats two nulls as equal. With a null name,
                                // only rows whose uname is also null get the selected icon.
                                if (TextUtils.equals(name, bean.getUname())) {
                                    iv_bg.setBackgroundResource(R.mipmap.icon_select);
                                } else {
                                    iv_bg.setBackgroundResource(R.mipmap.icon_unselect);
                                }
                                itemView.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // The callback receives the uname first, then the id.
                                        // dismiss then restores the activity's brightness through
                                        // the dismiss listener.
                                        callBack.onNumChange(bean.getUname(), bean.getId());
                                        dismiss();
                                    }
                                });
                            }
                        };
                    }

                    @Override
                    protected int getLayoutRes() {
                        // Rows use del_market_refund_reason_item, which must contain iv_bg and
                        // tv_name.
                        return R.layout.del_market_refund_reason_item;
                    }
                }.cleanAfterAddAllData(list)
        );
        baseAdapter.setLayoutManager(recyclerView);
        recyclerView.setAdapter(baseAdapter);

        iv_close.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                dismiss();
            }
        });

        // Registered before the popup can be shown, so every way of closing it (row tap, close
        // icon or back key) brings the activity back to full opacity.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });

        initPop();

    }

    private void initPop() {
        // Focusable, so the back key reaches the popup and closes it.
        setFocusable(true);
        setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        update();
    }

    /**
     * Dims the activity right after showing. The dismiss listener undoes the dimming when the
     * popup closes.
     */
    public void setShowWithView(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }

    /**
     * Passing true sets the host activity's window alpha to 0.3, and false sets it back to 1.0.
     */
    private void lightoff(boolean bright) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        if (bright) {
            lp.alpha = 0.3f;  //0.0-1.0
        } else {
            lp.alpha = 1.0f;
        }
        context.getWindow().setAttributes(lp);
    }

}
