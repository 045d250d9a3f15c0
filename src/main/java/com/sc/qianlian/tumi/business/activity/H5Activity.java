/*
 * Shows a web page in an embedded AgentWeb view whose url, title and options come from the
 * launching intent, and lets the page start payments through a JavaScript object named android.
 * initView reads the extras, wires the contact buttons and calls initUrl, which builds the web
 * view inside parent and registers that object. A pay request from the page opens a CashierPop.
 * When a payment-success event arrives over EventBus, the web view is destroyed and initUrl runs
 * again to reload the page. Pause, resume and destroy are forwarded to the web view's lifecycle.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.AndroidInterfaceWeb;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.BackBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.PayBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.widget.pop.CashierPop;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5Activity extends BaseActivity {


    @Bind(R.id.parent)
    LinearLayout parent;
    @Bind(R.id.tv_refresh)
    TextView tvRefresh;
    @Bind(R.id.ll_erro)
    LinearLayout llErro;
    @Bind(R.id.rl_msg)
    RelativeLayout rlMsg;
    @Bind(R.id.rl_call)
    RelativeLayout rlCall;
    @Bind(R.id.ll_contact)
    LinearLayout llContact;
    private AgentWeb mAgentWeb;
    private String url;
    /**
     * Seller details from the "bean" extra. They may be null, and callUser checks for that before
     * dialing.
     */
    private BackBean.FeedbackBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_h5_layout);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; receiveEvent gets events between the two calls.
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        llErro.setVisibility(View.GONE);
        iv_back.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                onBackPressed();
            }
        });

        setTitle(getIntent().getStringExtra("title"));
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        // The "isShowShre" and "isContactService" extras default to false, so the share icon and
        // the contact bar stay hidden unless the caller asks for them.
        iv_right_sec.setVisibility(getIntent().getBooleanExtra("isShowShre", false) ? View.VISIBLE : View.GONE);
        llContact.setVisibility(getIntent().getBooleanExtra("isContactService", false) ? View.VISIBLE : View.GONE);
        url = getIntent().getStringExtra("url");
        bean = getIntent().getParcelableExtra("bean");
        // Without a url there is nothing to load. The activity finishes and returns before initUrl
        // runs, so mAgentWeb stays null.
        if (url == null || url.equals("")) {
            finish();
            NToast.show("抱歉，获取信息出错！");
            return;
        }

        rlMsg.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startChatActivity(H5Activity.this, bean.getSell_name(), bean.getSell_id(), bean.getSell_head(), bean.getSell_im());
            }
        });
        rlCall.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Asks for confirmation first. Only the confirm button calls callUser, and the
                // dialog is dismissed after the dial screen has been started.
                showDialog("是否拨打客服电话？", "确认", "", new OnMyClickListener() {
                    @Override
                    public void singleClick(View v) {
                        callUser();
                        askDialog.dismiss();
                    }
                });
            }
        });

        initUrl();
    }

    private void initUrl() {
        // Builds a new web view that fills parent (-1 is MATCH_PARENT for both sizes) and starts
        // loading url. This also runs again after each payment success, once the old instance has
        // been destroyed.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(parent, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 。
                .useDefaultIndicator()//使用默认的进度条风格
                .createAgentWeb()
                .ready()
                .go(url);

        // Exposes AndroidInterfaceWeb to page scripts under the name android. Its callbacks come
        // back into the methods below, and only doPay does anything here.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterfaceWeb(mAgentWeb, this, new AndroidInterfaceWeb.WebJsInterfaceCallback() {
            @Override
            public void doPay(String data) {
                // data is the JSON sent by the page; its order code, price and type are copied
                // into the cashier popup.
                PayBean bean = new Gson().fromJson(data, PayBean.class);
                CashierPop pop = new CashierPop(H5Activity.this);
                pop.setClass_sn(bean.getOrder_code());
                pop.setPrice(bean.getPrice());
                pop.setType(bean.getType());
                pop.show();
            }

            @Override
            public void doCare(int type) {
            }

            @Override
            public void doOpen(String data) {
            }

            @Override
            public void doShare(String shareBody) {
            }
        }));
    }

    private void callUser() {
        if (bean == null || bean.getSell_mobile() == null || bean.getSell_mobile().equals("")) {
            NToast.show("未公开联系方式");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + bean.getSell_mobile()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // mAgentWeb is null when initView ended early on a missing url, hence the null checks here
        // and in onResume and onDestroy.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // back() returns false when the web view has no page to go back to, and only then does the
        // activity close.
        if (!mAgentWeb.back()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event == null)
            return;
        try {
            // Both payment-success codes rebuild the web view from url, and any other code is
            // ignored. An exception thrown during the rebuild is caught and dropped.
            switch (event.getCode()) {
                case EventCode.PAYSUCCRESS:
                case EventCode.WECHATPAYSUCRESS:
                    mAgentWeb.destroy();
                    initUrl();
                    break;
            }
        } catch (Exception ex) {
        }
    }
}
