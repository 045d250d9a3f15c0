/*
 * Collects a keyword for an order search and hands it to one of three result screens, chosen by
 * the intent's type. The right-hand button reads 取消 while the box is rejected and 搜索 otherwise.
 * Tapping it, or the keyboard's search action, either closes the screen or opens the matching
 * result screen with the text under "key" and then closes. The right field links the text watcher
 * to the click handler.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;

/**
 * 搜索（订单搜索）
 */
public class SearchOrderActivity extends BaseActivity {

    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.ed_serach)
    EditText edSerach;
    @Bind(R.id.m_tv_right)
    TextView mTvRight;
    @Bind(R.id.m_bar_line)
    View mBarLine;

    public BaseAdapter baseAdapter;
    private int type;//1活动订单。2课时订单。3卡券订单
    private String right = "取消";//右边

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_order);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // -1 marks a missing type extra. finish only schedules the close, so the setup below still
        // runs for this instance.
        type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            NToast.show("搜索配置出错啦~");
            finish();
        }
        WindowUtil.addStatusBarHeight(this, mLlBar);
        title_bar.setVisibility(View.GONE);
        mTvRight.setText(right);
        mTvRight.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // With 搜索 showing, a type other than 1, 2 or 3 makes the tap do nothing.
                if (!right.equals("取消")) {
                    if (type == 1) {
                        // The raw box text, untrimmed, is passed as "key".
                        Intent intent = new Intent(SearchOrderActivity.this, ActivityOrderSearchResultActivity.class);
                        intent.putExtra("key", edSerach.getText().toString());
                        startActivity(intent);
                        finish();
                    } else if (type == 2) {
                        Intent intent = new Intent(SearchOrderActivity.this, ClassOrderSearchResultActivity.class);
                        intent.putExtra("key", edSerach.getText().toString());
                        startActivity(intent);
                        finish();
                    } else if (type == 3) {
                        Intent intent = new Intent(SearchOrderActivity.this, MarketOrderSearchResultActivity.class);
                        intent.putExtra("key", edSerach.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        //输入框
        edSerach.setFocusable(true);
        edSerach.setFocusableInTouchMode(true);//触碰之后有焦点
        edSerach.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens for the focused box when hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        edSerach.performClick();
        edSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // SafeUtil.isStrSafe decides the label, so clearing the box turns the button back
                // into 取消.
                if (SafeUtil.isStrSafe(edSerach.getText().toString())) {
                    right = "搜索";
                } else {
                    right = "取消";
                }
                mTvRight.setText(right);
            }
        });
        edSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key reuses the button's click path: with 取消 showing it just closes.
                // Returning true consumes the action, and any other action is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mTvRight.performClick();
                    return true;
                }
                return false;
            }
        });
    }
}
