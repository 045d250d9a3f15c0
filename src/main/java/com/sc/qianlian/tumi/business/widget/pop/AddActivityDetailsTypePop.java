/*
 * Shows a full-width bottom popup with two choices and a cancel control, and tells the caller
 * which choice was tapped. The constructor inflates the layout, finds the controls and calls
 * initPop, which sets up the window and all click handlers. A caller then opens it with
 * setShowWithView, which dims the host activity. Any way of closing it restores full opacity
 * through the dismiss listener. The image row sends 0 and the text row sends 1 to the
 * ChooseItemCallBack, and each then dismisses.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.ChooseItemCallBack;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;

public class AddActivityDetailsTypePop extends PopupWindow {
    private View view;
    /**
     * Host activity. Its window manager gives the popup's width, and its window attributes are
     * dimmed and restored by lightoff.
     */
    private Activity context;
    private TextView tv_canale;
    private LinearLayout ll_add_img;
    private LinearLayout ll_add_text;
    private ChooseItemCallBack callBack;

    public AddActivityDetailsTypePop(Activity context, ChooseItemCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        view = LayoutInflater.from(context).inflate(R.layout.pop_add_activity_details_type, null);
        tv_canale = view.findViewById(R.id.tv_canale);
        ll_add_img = view.findViewById(R.id.ll_add_img);
        ll_add_text = view.findViewById(R.id.ll_add_text);
        tv_canale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initPop();
    }

    private void initPop() {
        // Focusable, outside-touchable and a transparent ColorDrawable background together let a
        // tap outside or the back key close the popup, which then runs the brightness restore
        // below.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        update();
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });

        tv_canale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ll_add_img.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                callBack.onItemClick(0);
                dismiss();
            }
        });

        ll_add_text.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                callBack.onItemClick(1);
                dismiss();
            }
        });
    }

    public void setShowWithView(View v) {
        // Anchored to the bottom of the window that holds v, centred horizontally, with zero
        // offsets so it sits flush on the bottom edge.
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }

    /**
     * Passing true sets the host activity's window alpha to 0.3, and false puts it back to 1.0.
     * The change applies to the whole activity window, not to the popup itself.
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
