/*
 * Displays the result of a ticket check in a fixed-width, non-cancellable, centered dialog. The
 * constructor inflates dialog_scan_result and binds its views through ViewHolder. The caller then
 * passes the check response to setSubmitListener, which switches the layout between the
 * valid-ticket view (status 1) and the invalid one and wires the confirm button. setTitle and
 * setMessage write straight into the bound title and content views.
 */
package com.sc.qianlian.tumi.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.bean.VerifyResultBean;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.ScreenUtil;

public class ScanResultDialog extends Dialog {

    Context mContext;
    ViewHolder vh;

    public ScanResultDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // It is inflated without a parent because setContentView attaches it. vh is bound here,
        // before any setter can use it.
        View view = inflater.inflate(R.layout.dialog_scan_result, null);
        vh = new ViewHolder(view);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数
        // The width is 247dp converted by ScreenUtil; the height keeps whatever value the window
        // attributes already hold.
        p.width = ScreenUtil.dp2px(mContext, 247);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        try {
            // Looks up the platform title divider by name. When it cannot be found, the id is 0,
            // findViewById returns null, and the resulting NullPointerException is caught, leaving
            // the dialog unchanged.
            int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerId);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // Overrides Dialog's own title handling to write into the layout's title view;
        // setSubmitListener later replaces this text with its own result label.
        vh.tvTitle.setText(title);

    }

    public void setMessage(String s) {
        vh.tvContent.setText(s);
    }

    public void setSubmitListener(BaseBean<VerifyResultBean> baseBean, String sure, View.OnClickListener onClickListener) {
        vh.tvSure.setText(sure);
        // Status 1 means a valid ticket: the details row is shown and the message is hidden, while
        // any other status shows the message instead. getData() must be non-null.
        vh.tvContent.setVisibility(baseBean.getData().getStatus() == 1 ? View.GONE : View.VISIBLE);
        vh.llTrue.setVisibility(baseBean.getData().getStatus() == 1 ? View.VISIBLE : View.GONE);
        if (baseBean.getData().getStatus() == 1) {
            vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.green));
            Drawable img_on = mContext.getResources().getDrawable(R.mipmap.icon_youxiaopiao);
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // minimum size first; with empty bounds the icon would not appear.
            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
            vh.tvTitle.setCompoundDrawables(img_on, null, null, null);
            vh.tvTikTitle.setText("票种：" + baseBean.getData().getTicket_type());
            vh.tvPrice.setText("票价：" + baseBean.getData().getTicket_price());
            vh.tvTime.setText("验票时间：" + baseBean.getData().getTicket_time_n());
            vh.tvTitle.setText("有效票");
        } else {
            vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.orange));
            Drawable img_on = mContext.getResources().getDrawable(R.mipmap.icon_wuxiaopiao);
            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
            vh.tvTitle.setCompoundDrawables(img_on, null, null, null);
            // For an invalid ticket, the response's own message is shown as the explanation.
            vh.tvContent.setText(baseBean.getMessage());
            vh.tvTitle.setText("无效票");
        }

        // Each call replaces the earlier listener; nothing in this class dismisses the dialog on
        // click, so the listener has to do it.
        vh.tvSure.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * Holds the bound views. Its fields are package-visible so the binder class can assign them
     * directly.
     */
    class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_tik_title)
        TextView tvTikTitle;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.ll_true)
        LinearLayout llTrue;
        @Bind(R.id.tv_sure)
        TextView tvSure;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
