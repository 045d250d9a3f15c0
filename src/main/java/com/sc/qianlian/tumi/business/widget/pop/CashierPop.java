/*
 * Shows a payment dialog where the user picks Alipay or WeChat and confirms. The chosen method
 * asks the server, through ApiManager with class_sn and type, for payment data, then passes that
 * data to the provider's SDK. Callers set class_sn, type and the price text before the pay button
 * is used. Alipay runs on a worker thread and returns its result map to mHandler, where the status
 * decides whether a success event is posted. A server price of exactly "0" skips the provider and
 * posts the success event straight away. dismiss clears mHandler, which the Alipay thread checks
 * before posting.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.jungly.gridpasswordview.GridPasswordView;
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.PayResult;
import com.sc.qianlian.tumi.business.bean.ThrPayBean;
import com.sc.qianlian.tumi.business.bean.WeChatPayBean;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class CashierPop extends Dialog implements View.OnClickListener {
    private View view;
    private ViewHolder viewHolder;
    /**
     * 1 selects Alipay and 2 selects WeChat. ctrlImg writes this value and pay reads it, so Alipay
     * is used until the WeChat row is tapped.
     */
    private int pay_type = 1;
    private Activity context;
    private String class_sn;
    /**
     * Passed unchanged to both payment requests together with class_sn. Its meaning is set by the
     * server API.
     */
    private int type;
    /**
     * Created once per dialog in the constructor, then used on the worker thread in wechatPay to
     * send the request.
     */
    private IWXAPI wxApi;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in aliPay. PayResult reads the
                    // status and result text from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Both branches show the result as a toast and close the dialog. Only status
                    // 9000 also posts PAYSUCCRESS on the event bus.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        NToast.show(payResult + "");
                        EventBusUtil.sendEvent(new Event<>(EventCode.PAYSUCCRESS));
                        dismiss();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        NToast.show(payResult + "");
                        dismiss();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Set as msg.what by the Alipay thread and matched in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;

    public CashierPop(Activity context) {
        super(context);
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // The app id must be registered with the WeChat API before sendReq is used in wechatPay.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pop_cashier, null);
        // ViewHolder binds the layout's views through ButterKnife. Clicks on the close icon and on
        // the Alipay, WeChat and pay controls are routed to onClick.
        viewHolder = new ViewHolder(view);
        viewHolder.ivClose.setOnClickListener(this);
        viewHolder.rvAlipay.setOnClickListener(this);
        viewHolder.rvWeixin.setOnClickListener(this);
        viewHolder.tvPayBtn.setOnClickListener(this);
        initView();
    }

    public void setClass_sn(String class_sn) {
        this.class_sn = class_sn;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(String price) {
        if (price.contains("觅币")) {
            viewHolder.tvPayBtn.setText("确认支付 " + price);
        } else {
            viewHolder.tvPayBtn.setText("确认支付 \uffe5" + price);
        }
    }

    private void initView() {
        setContentView(view);
        setCancelable(true);
        // With these two settings, the back key cancels the dialog but a tap outside it does not.
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void aliPay() {
        // The loading dialog opened here is closed by LoadDialog.checkDialog in onFinished.
        LoadDialog.showDialog(context);
        ApiManager.aliPay(class_sn, type, new OnRequestSubscribe<BaseBean<ThrPayBean>>() {
            @Override
            public void onSuccess(BaseBean<ThrPayBean> data) {
                // This is an exact string match, so only "0" counts as free. A price such as
                // "0.00" goes on to the Alipay SDK.
                if (data.getData().getPrice().equals("0")) {
                    EventBusUtil.sendEvent(new Event<>(EventCode.PAYSUCCRESS));
                    dismiss();
                } else {
                    final String orderInfo = data.getData().getInfo();

                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own
                    // thread. The true argument asks the SDK to show its loading indicator.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(context);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // A dialog closed meanwhile has no handler; its result is dropped.
                            Handler handler = mHandler;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    private void wechatPay() {
        LoadDialog.showDialog(context);
        ApiManager.wechatPay(class_sn, type, new OnRequestSubscribe<BaseBean<WeChatPayBean>>() {
            @Override
            public void onSuccess(final BaseBean<WeChatPayBean> data) {
                if (data.getData().getPrice().equals("0")) {
                    EventBusUtil.sendEvent(new Event<>(EventCode.PAYSUCCRESS));
                    dismiss();
                } else {
                    // The request fields are copied from the server's info object. sendReq hands
                    // control to WeChat, and this dialog gets no result back here and stays open.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayReq request = new PayReq();
                            request.appId = data.getData().getInfo().getAppid();
                            request.partnerId = data.getData().getInfo().getPartnerid();
                            request.prepayId = data.getData().getInfo().getPrepayid();
                            request.packageValue = data.getData().getInfo().getPackageX();
                            request.nonceStr = data.getData().getInfo().getNoncestr();

                            request.timeStamp = data.getData().getInfo().getTimestamp();
                            request.sign = data.getData().getInfo().getSign();
                            wxApi.sendReq(request);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * A pay_type other than 1 or 2 starts no request.
     */
    private void pay() {
        switch (pay_type) {
            case 1:
                aliPay();
                break;
            case 2:
                wechatPay();
                break;
        }
    }

    /**
     * Stores the value in pay_type first, then shows exactly one check icon: 1 for Alipay, 2 for
     * WeChat, and any other value for the balance row.
     */
    private void ctrlImg(int type) {
        pay_type = type;
        if (type == 1) {
            viewHolder.ivAli.setVisibility(View.VISIBLE);
            viewHolder.ivWeixin.setVisibility(View.GONE);
            viewHolder.ivBlance.setVisibility(View.GONE);
        } else if (type == 2) {
            viewHolder.ivAli.setVisibility(View.GONE);
            viewHolder.ivWeixin.setVisibility(View.VISIBLE);
            viewHolder.ivBlance.setVisibility(View.GONE);
        } else {
            viewHolder.ivAli.setVisibility(View.GONE);
            viewHolder.ivWeixin.setVisibility(View.GONE);
            viewHolder.ivBlance.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four controls wired in the constructor route clicks here. Any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rv_alipay:
                ctrlImg(1);
                break;
            case R.id.rv_weixin:
                ctrlImg(2);
                break;
            case R.id.tv_pay_btn:
                pay();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Dropping queued messages and clearing the field stops a late Alipay result from showing
        // a toast or dismissing a second time. Because of the null check, a second dismiss call
        // skips this step.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.dismiss();
    }

    /**
     * Holds the views of pop_cashier. The fields are package-visible so that the ButterKnife
     * binder can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.iv_close)
        ImageView ivClose;
        @Bind(R.id.iv_close2)
        ImageView iv_close2;
        @Bind(R.id.iv_ali)
        ImageView ivAli;
        @Bind(R.id.rv_alipay)
        RelativeLayout rvAlipay;
        @Bind(R.id.iv_weixin)
        ImageView ivWeixin;
        @Bind(R.id.rv_weixin)
        RelativeLayout rvWeixin;
        @Bind(R.id.iv_blance)
        ImageView ivBlance;
        @Bind(R.id.rv_blance)
        RelativeLayout rvBlance;
        @Bind(R.id.tv_pay_btn)
        TextView tvPayBtn;
        @Bind(R.id.ll_choose)
        LinearLayout ll_choose;
        @Bind(R.id.ll_pwd)
        LinearLayout ll_pwd;
        @Bind(R.id.cardView)
        CardView cardView;
        @Bind(R.id.pswView)
        GridPasswordView pswView;   // 密码输入框

        ViewHolder(View view) {
            // Fills every @Bind field from view. A missing id throws here, during construction of
            // the dialog.
            ButterKnife.bind(this, view);
        }
    }
}
