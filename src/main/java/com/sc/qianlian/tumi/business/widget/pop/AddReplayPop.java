/*
 * Collects a comment in a bottom popup and hands the text to a listener. Typing switches the send
 * button between enabled green and disabled gray, so an empty field can't be sent from the button.
 * The click handler still rechecks for empty text and shows a toast. setShowWithView toggles the
 * soft keyboard first, then shows the popup 300 ms later with the field focused and the activity
 * dimmed. Dismissing hides the keyboard and restores brightness. Sending neither clears nor closes
 * the popup, so callers use clearText and dismiss for that.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.OnImgItemClickListener;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;

/**
 * 添加评论
 */
public class AddReplayPop extends PopupWindow {
    private Activity context;
    private View view;

    /**
     * Used to bring up the keyboard before the popup appears, and to hide it from the edit field's
     * window when the popup closes.
     */
    private InputMethodManager imm;
    private EditText edReplay;
    private Button tv_send;
    private OnImgItemClickListener listener;

    public AddReplayPop(Activity context) {
        super(context);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view = LayoutInflater.from(context).inflate(R.layout.pop_add_repaly, null);
        edReplay = view.findViewById(R.id.ed_replay);
        tv_send = view.findViewById(R.id.tv_send);
        // Starts disabled because the field is empty at construction. The watcher below keeps this
        // state in step with the text.
        tv_send.setEnabled(false);
        edReplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the live field rather than s, which holds the same text here. Example:
                // typing one character enables the button, and deleting it disables it again.
                if (edReplay.getText().length() > 0) {
                    tv_send.setEnabled(true);
                    tv_send.setBackgroundResource(R.drawable.bg_green_radius20);
                } else {
                    tv_send.setEnabled(false);
                    tv_send.setBackgroundResource(R.drawable.bg_gray_radius20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_send.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Whitespace-only text counts as non-empty here, because TextUtils.isEmpty only
                // checks for null or length zero.
                if (!TextUtils.isEmpty(edReplay.getText().toString())) {
                    // If no listener was set through setListener, the text is dropped without any
                    // message.
                    if (listener != null) {
                        listener.onItemClick(edReplay.getText().toString());
                    }
                } else {
                    NToast.show("请先输入您的精彩评论哦！~");
                }
            }
        });

        initPop();
    }

    public void setListener(OnImgItemClickListener listener) {
        this.listener = listener;
    }

    private void initPop() {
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
                // Uses the edit field's window token, so the keyboard opened in setShowWithView
                // closes together with the popup.
                imm.hideSoftInputFromWindow(edReplay.getWindowToken(), 0);
                dismiss();
                lightoff(false);
            }
        });
    }

    private void lightoff(boolean bright) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        if (bright) {
            lp.alpha = 0.3f;  //0.0-1.0
        } else {
            lp.alpha = 1.0f;
        }
        context.getWindow().setAttributes(lp);
    }

    public void setShowWithView(final View v) {
        // This toggles rather than forces the keyboard: if the keyboard is already showing, this
        // call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The delay gives the keyboard time to start opening before the popup is placed at the
        // bottom. The Handler binds to the calling thread's looper, so this method must be called
        // from a thread with a looper, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                edReplay.requestFocus();
                edReplay.setFocusableInTouchMode(true);
                edReplay.setFocusable(true);
                lightoff(true);
            }
        }, 300); // 延迟弹出popupWindow
    }

    /**
     * Emptying the field also fires the watcher, which disables the send button and turns it gray.
     */
    public void clearText() {
        edReplay.getText().clear();
    }

}
