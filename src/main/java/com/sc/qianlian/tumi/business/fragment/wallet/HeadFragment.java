/*
 * Fetches the account balance through ApiManager and writes it into a single TextView. The
 * EventBus registration made while the layout id is requested is paired with the unregistration in
 * onDestroyView, so receiveEvent only gets events between those two points.
 */
package com.sc.qianlian.tumi.business.fragment.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.bean.BalanceCodeBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wallet header that shows the balance in tv_price. It fetches the balance on lazy load, on every
 * resume and when EventCode.REFRESH arrives.
 */
public class HeadFragment extends LazyLoadFragment {

    /**
     * Factory that attaches an empty argument Bundle; nothing in this class reads it.
     */
    public static Fragment create() {
        HeadFragment fragment = new HeadFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        getBalance();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutRes() {
        // Registration is a side effect of asking for the layout, and each call of this method
        // registers again until onDestroyView unregisters.
        EventBusUtil.register(this);
        return R.layout.del_my_wallet_head;
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    @Override
    protected void initView() {

    }



    @Override
    public void onResume() {
        super.onResume();

        // Refetches after super.onResume, so the shown balance is renewed each time the fragment
        // comes back to the foreground.
        getBalance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }


    @Bind(R.id.tv_price)
    TextView tvPrice;

    private void getBalance() {
        ApiManager.getBalance(new OnRequestSubscribe<BaseBean<BalanceCodeBean>>() {
            @Override
            public void onSuccess(BaseBean<BalanceCodeBean> baseBean) {

                // A response without data leaves the previous text in tvPrice unchanged.
                if (baseBean.getData() == null) return;
                // Appending an empty string turns the money value into text, whatever its type.
                tvPrice.setText(baseBean.getData().getMoney() + "");
            }

            @Override
            public void onError(Exception e) {

                // Errors are only reported through NToast; the label keeps its last value.
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * event接受方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        // Null events are dropped before their code is read.
        if (event==null)return;
        try {
            // Only EventCode.REFRESH triggers a refetch. Other codes are ignored, and exceptions
            // thrown here are swallowed.
            switch (event.getCode()) {
                case EventCode.REFRESH:

                    getBalance();
                    break;
            }
        } catch (Exception e) {

        }
    }
}
