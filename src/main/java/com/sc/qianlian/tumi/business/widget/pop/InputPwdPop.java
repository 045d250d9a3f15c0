/*
 * Shows a dialog with a six-cell password grid. As soon as six characters are entered, it passes
 * their MD5 hash to the callback and closes. The constructor inflates the layout and binds the
 * holder before initView, which sets the content and wires the close button, the change listener
 * and a delayed click on the grid.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jungly.gridpasswordview.GridPasswordView;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.GetPwdCallBack;
import com.sc.qianlian.tumi.business.util.Md5Util;

public class InputPwdPop extends Dialog {

    private View view;
    private Activity context;
    private GetPwdCallBack callBack;

    public InputPwdPop(final Activity context, GetPwdCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;

        view = LayoutInflater.from(context).inflate(R.layout.pop_input_pwd, null);
        viewHolder = new ViewHolder(view);
        // This click runs before the view is set as the dialog content. initView repeats it 300 ms
        // later.
        viewHolder.pswView.performClick();
        initView();
    }

    static class ViewHolder {
        @Bind(R.id.iv_close2)
        ImageView ivClose2;
        @Bind(R.id.pswView)
        GridPasswordView pswView;
        @Bind(R.id.ll_pwd)
        LinearLayout llPwd;
        @Bind(R.id.cardView)
        CardView cardView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Assigned in the constructor before initView runs, because initView dereferences it.
     */
    private ViewHolder viewHolder;

    private void initView() {
        setContentView(view);
        setCancelable(true);
        // A back press or an outside touch closes the dialog without calling the callback.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        // The transparent window background means only the inflated layout is drawn.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        viewHolder.ivClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewHolder.pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Hand back the hashed password once all six digits are entered
                if (psw.length() == 6) {
                    // Only the hash leaves the dialog; for example, entering 123456 passes
                    // stringToMd5("123456"). The check runs on every change and acts when the
                    // length reaches 6.
                    callBack.onResult(Md5Util.stringToMd5(psw));
                    dismiss();
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        // Clicks the grid again after the content is in place. Handler() uses the looper of the
        // constructing thread, so the dialog must be built on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                viewHolder.pswView.performClick();
            }
        }, 300);
    }
}
