/*
 * Settings menu shown as a single RecyclerView item whose layout holds fixed rows, each opening
 * another screen through IntentManager. initView builds the adapter and feeds it one placeholder
 * string, and bindView looks up the rows and attaches their listeners. Logout takes two steps: the
 * row tap starts it, and receiveEvent finishes it when EventCode.LOGINOUT is posted. That is why
 * the activity registers on the event bus in onActivityCreate and unregisters in onDestroy.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.LoginUtil;
import com.sc.qianlian.tumi.business.util.SPUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {


    @Bind(R.id.recycle)
    RecyclerView recycle;
    /**
     * Delegate for the one settings item. It is created in initAdapter, which must run before
     * initView pushes data into it.
     */
    private CreateHolderDelegate<String> itemDel;
    private BaseAdapter baseAdapter;
    @Bind(R.id.parent)
    LinearLayout parent;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general_nofreshlayout);
        // bind needs the layout already set, because recycle and parent are looked up in it.
        ButterKnife.bind(this);
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("设置");
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        initAdapter();
        // The empty string only makes the adapter hold one item; bindView never reads its value.
        itemDel.cleanAfterAddData("");
        baseAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        itemDel = new CreateHolderDelegate<String>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(final String bean) {
                        // All rows are found inside the bound item's own layout, not the
                        // activity's, so they exist only once the holder is created.
                        RelativeLayout rlAddress = (RelativeLayout) itemView.findViewById(R.id.rl_address);
                        RelativeLayout rlPersnolData = (RelativeLayout) itemView.findViewById(R.id.rl_persnol_data);
                        RelativeLayout rlBindAccount = (RelativeLayout) itemView.findViewById(R.id.rl_bind_account);
                        RelativeLayout rlSafeSetting = (RelativeLayout) itemView.findViewById(R.id.rl_safe_setting);
                        RelativeLayout rlAbout = (RelativeLayout) itemView.findViewById(R.id.rl_about);
                        RelativeLayout rlLoginout = (RelativeLayout) itemView.findViewById(R.id.rl_loginout);
                        // The account binding row is hidden only when the stored user_type equals
                        // 4; any other value shows it. The value is read on every bind, so a
                        // stored change takes effect on the next rebind.
                        if ((int) SPUtil.get("user_type", SPUtil.Type.INT) != 4) {
                            rlBindAccount.setVisibility(View.VISIBLE);
                        } else {
                            rlBindAccount.setVisibility(View.GONE);
                        }
                        // OnMyClickListener delivers taps through singleClick; each row launches
                        // its screen with this activity as context.
                        rlAddress.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startAddressActivity(SettingActivity.this);
                            }
                        });
                        rlPersnolData.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startPersonalDataActivity(SettingActivity.this);
                            }
                        });
                        rlBindAccount.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startAccountBindingActivity(SettingActivity.this);
                            }
                        });
                        rlSafeSetting.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startSecuritySettingsActivity(SettingActivity.this);
                            }
                        });
                        rlAbout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startAboutUsActivity(SettingActivity.this);
                            }
                        });
                        // Logout only shows progress here. The dialog is dismissed and the login
                        // screen opened when EventCode.LOGINOUT arrives.
                        rlLoginout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showProgress();
                                LoginUtil.loginOut();
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_setting_item;
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        // The adapter is attached only after the delegate is injected, so the first layout pass
        // already knows how to build the item.
        recycle.setAdapter(baseAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops LOGINOUT events from reaching a destroyed activity.
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread, so the progress dialog and navigation can be touched directly. Only
     * EventCode.LOGINOUT is handled, and any exception thrown while handling is discarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event == null) {
            return;
        }
        try {
            switch (event.getCode()) {
                case EventCode.LOGINOUT:
                    dismissProgress();
                    IntentManager.startLoginActivity(this,1);
                    break;
            }
        } catch (Exception ignored) {

        }
    }
}
