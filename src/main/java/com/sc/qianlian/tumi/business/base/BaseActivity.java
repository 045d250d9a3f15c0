/*
 * Base activity: onCreate registers the activity with ActivityManagement, which onDestroy undoes.
 * It then installs a vertical root holding the title bar and a content frame that takes the
 * remaining height. createRoot must run before onActivityCreate, because the setContentView
 * override inflates into the content frame that createRoot makes. Subclasses call setTitle,
 * setBack or change the bar fields in initView. The bar views start hidden except the title.
 */
package com.sc.qianlian.tumi.business.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.manager.ActivityManagement;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;
import com.sc.qianlian.tumi.business.widget.dialog.AskDialog;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;

/**
 * Base of the app's screens. It builds the title bar in code and puts the layout given to
 * setContentView(int) below it, so layouts must not contain this bar. From API 23 the window is
 * laid out under a transparent status bar and ll_bar, the top of the title bar, is padded by the
 * status bar height. onCreate calls onActivityCreate, then initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Whole bar: ll_bar, the row (iv_back, tv_left, tv_title, iv_right_sec, iv_right, tv_right) and bar_line. */
    protected LinearLayout title_bar;
    /** Status bar spacer at the top of title_bar. */
    protected LinearLayout ll_bar;
    /**
     * One-pixel divider under the title row, drawn in R.color.line.
     */
    protected View bar_line;
    protected ImageView iv_back;
    protected TextView tv_left;
    private TextView tv_title;
    protected TextView tv_right;
    protected ImageView iv_right;
    protected ImageView iv_right_sec;
    protected AskDialog askDialog;
    /**
     * Frame under the title bar that receives the subclass layout; it is null until createRoot
     * runs.
     */
    private FrameLayout content;

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagement.add(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets the content go under the status bar. LIGHT_STATUS_BAR draws
            // dark status icons for the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // This calls the superclass method directly, because this class's own override would
        // inflate into content, which does not exist yet.
        super.setContentView(createRoot());
        onActivityCreate(savedInstanceState);
        initView();
    }

    private View createRoot() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title_bar = new LinearLayout(this);
        title_bar.setOrientation(LinearLayout.VERTICAL);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        ll_bar = new LinearLayout(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the spacer is full width and as tall as the
        // padding it is given.
        title_bar.addView(ll_bar, new LinearLayout.LayoutParams(-1, -2));
        WindowUtil.addStatusBarHeight(this, ll_bar);

        // p is 12dp of horizontal padding for every bar item, turned into pixels for this screen.
        int p = ScreenUtil.dp2px(this, 12);
        RelativeLayout row = new RelativeLayout(this);
        LinearLayout left = new LinearLayout(this);
        left.setGravity(Gravity.CENTER_VERTICAL);
        iv_back = new AppCompatImageView(this);
        iv_back.setImageResource(R.drawable.abc_ic_ab_back_material);
        iv_back.setPadding(p, 0, p, 0);
        left.addView(iv_back, new LinearLayout.LayoutParams(-2, -1));
        tv_left = barText(15, p);
        left.addView(tv_left, new LinearLayout.LayoutParams(-2, -1));
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(-2, -1);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        row.addView(left, leftParams);

        tv_title = barText(17, 0);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        // The width limit leaves 160dp for the left and right groups, so a long centered title
        // ends in an ellipsis instead of running under them. For example, on a 1080px-wide screen
        // at density 3, the limit is 1080 - 480 = 600px.
        tv_title.setMaxWidth(getResources().getDisplayMetrics().widthPixels - ScreenUtil.dp2px(this, 160));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -1);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        row.addView(tv_title, titleParams);

        LinearLayout right = new LinearLayout(this);
        right.setGravity(Gravity.CENTER_VERTICAL);
        iv_right_sec = barImage(p);
        right.addView(iv_right_sec, new LinearLayout.LayoutParams(-2, -1));
        iv_right = barImage(p);
        right.addView(iv_right, new LinearLayout.LayoutParams(-2, -1));
        tv_right = barText(15, p);
        right.addView(tv_right, new LinearLayout.LayoutParams(-2, -1));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -1);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        row.addView(right, rightParams);
        // Only the icon and text row is a fixed 48dp. The status bar spacer above it adds its own
        // height.
        title_bar.addView(row, new LinearLayout.LayoutParams(-1, ScreenUtil.dp2px(this, 48)));

        bar_line = new View(this);
        bar_line.setBackgroundColor(getResources().getColor(R.color.line));
        title_bar.addView(bar_line, new LinearLayout.LayoutParams(-1, 1));
        root.addView(title_bar, new LinearLayout.LayoutParams(-1, -2));

        content = new FrameLayout(this);
        // A height of 0 with weight 1 makes the frame fill all the height left under the title
        // bar.
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    /**
     * The size is in sp. Text is centered and hidden (GONE) until a subclass sets it and makes it
     * visible.
     */
    private TextView barText(float sp, int padding) {
        TextView tv = new TextView(this);
        tv.setTextSize(sp);
        tv.setTextColor(getResources().getColor(R.color.black_333));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, 0, padding, 0);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private ImageView barImage(int padding) {
        ImageView iv = new AppCompatImageView(this);
        iv.setPadding(padding, 0, padding, 0);
        iv.setVisibility(View.GONE);
        return iv;
    }

    /**
     * Puts the layout below the title bar, replacing any earlier one.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Old views are removed, so calling this again swaps layouts instead of stacking them.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // setTitle can run before createRoot has made tv_title; in that case only the window title
        // is set.
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setBack() {
        // The back arrow is hidden until a screen calls this; once shown, it closes the activity.
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showProgress() {
        LoadDialog.showDialog(this);
    }

    public void dismissProgress() {
        LoadDialog.cancelDialog();
    }

    public void toast(String msg) {
        NToast.show(msg);
    }

    /**
     * Confirm dialog; each call replaces askDialog, which the listener is expected to dismiss.
     */
    public void showDialog(String title, String ok, String msg, View.OnClickListener listener) {
        // askDialog holds the most recent dialog, so a listener can reach it to dismiss it.
        askDialog = new AskDialog(this);
        askDialog.setSubmitListener(ok, msg, listener);
        askDialog.setMessage(title);
        askDialog.show();
    }

    @Override
    protected void onDestroy() {
        ActivityManagement.remove(this);
        super.onDestroy();
    }
}
