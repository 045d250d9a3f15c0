/*
 * Receives WeChat's callback intents and lets the WeChat SDK route them to onReq or onResp. For a
 * pay response it posts a success or failure event on the app's event bus, and it finishes after
 * any response.
 */
package com.sc.qianlian.tumi.business.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands its pay result here; it is passed on as an event and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // When handleIntent answers false for an intent it cannot handle, the screen closes at
        // once instead of staying open empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is already
        // running.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses post an event: errCode ERR_OK maps to the success event, and every
        // other code maps to the failure event.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBusUtil.sendEvent(new Event<>(resp.errCode == BaseResp.ErrCode.ERR_OK ? EventCode.WECHATPAYSUCRESS : EventCode.WECHATPAYERRO));
        }
        finish();
    }
}
