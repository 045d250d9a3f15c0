/*
 * Shows a shop's cash deposit screen: a header row with the deposit amount, a paged list of
 * deposit records and bottom buttons for withdrawing and topping up. initView wires the views,
 * builds the adapter and requests page 1. getData fetches a page through ApiManager. Its success
 * callback stores the response in bean, rewrites the header, and then replaces or appends the list
 * rows. The first load, pull-to-refresh and an EventBus REFRESH event call getData(true);
 * load-more calls getData(false); p is the page cursor they share.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.ShopCashDepositBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCashDepositActivity extends BaseActivity {

    /**
     * Pinned bar, shown only while the list is scrolled past its top row (see the scroll listener
     * in initView).
     */
    @Bind(R.id.rl_tag)
    RelativeLayout rlTag;
    @Bind(R.id.m_iv_back)
    ImageView mIvBack;
    @Bind(R.id.m_tv_title)
    TextView mTvTitle;
    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.tv_get_money)
    TextView tvGetMoney;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * headDel holds the single amount string, nodata the empty-list placeholder, and itemDel the
     * record rows; each is refilled through its cleanAfterAdd calls.
     */
    private BaseAdapter baseAdapter;
    private List<ShopCashDepositBean.ListBean> itemList;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<String> headDel;
    private CreateHolderDelegate<ShopCashDepositBean.ListBean> itemDel;

    /**
     * One-based page number. getData resets it to 1 on refresh and increments it before a
     * load-more request; a failed load-more decrements it again, so a failing page 2 leaves p at
     * 1.
     */
    private int p = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;
    /**
     * Last successful response; stays null until the first success, and the withdraw and top-up
     * clicks read from it.
     */
    private ShopCashDepositBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to come after setContentView so the bound views exist; the EventBus
        // registration is undone in onDestroy.
        setContentView(R.layout.activity_shop_cash_deposit);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        showProgress();
    }

    /**
     * True until the first request succeeds. onError uses it to show the placeholder only when
     * nothing has loaded yet, so a later failed refresh keeps the rows already on screen.
     */
    private boolean isFrist;

    @Override
    protected void initView() {
        isFrist = true;
        itemList = new ArrayList<>();
        title_bar.setVisibility(View.GONE);
        WindowUtil.addStatusBarHeight(this, mLlBar);
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires the LinearLayoutManager installed by
                // baseAdapter.setLayoutManager. Any index above 0 means the top row has left the
                // screen and rlTag shows; 0, or -1 when nothing is visible, hides it.
                int indexOne = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                if (indexOne > 0) {
                    rlTag.setVisibility(View.VISIBLE);
                } else {
                    rlTag.setVisibility(View.GONE);

                }
            }
        });
        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                finish();
            }
        });
        tvGetMoney.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Data not loaded yet
                if (bean == null) {
                    return;
                }
                // Passes the deposit amount from the last successful response to the withdrawal
                // screen.
                IntentManager.startWithdrawalActivity(ShopCashDepositActivity.this, true, bean.getCaution_money());
            }
        });

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more starts disabled and is switched on only after a page comes back with rows.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();
        getData(true);
    }

    private void initAdapter() {
        headDel = new CreateHolderDelegate<String>() {
            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<String>(v) {
                    @Override
                    protected void bindView(String bean) {
                        ((TextView) itemView.findViewById(R.id.tv_price)).setText(bean);
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_cash_deposit_head;
            }
        };

        itemDel = new CreateHolderDelegate<ShopCashDepositBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ShopCashDepositBean.ListBean>(v) {

                    @Override
                    protected void bindView(ShopCashDepositBean.ListBean bean) {
                        TextView tvType = (TextView) itemView.findViewById(R.id.tv_type);
                        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                        tvTime.setText("" + bean.getCreate_ti());
                        tvPrice.setText("" + bean.getPrice());
                        tvName.setText("" + bean.getTitle());
                        tvType.setText(bean.getStatus());
                        // status_n picks the status text colour: 0 is yellow, 1 is green, and any
                        // other value is red2.
                        if (bean.getStatus_n() == 0) {
                            tvType.setTextColor(getResources().getColor(R.color.yellow));
                        } else if (bean.getStatus_n() == 1) {
                            tvType.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            tvType.setTextColor(getResources().getColor(R.color.red2));
                        }
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_withdrawal_record_item;
            }
        };
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无账单哦~");
        baseAdapter = BaseAdapter.createBaseAdapter();
        // The header shows Loading... until a successful response replaces it with the amount.
        baseAdapter.injectHolderDelegate(headDel.cleanAfterAddData("Loading..."));
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            // Example: refresh sets p to 1, the next load-more asks for page 2 with rows 20, and a
            // further one asks for page 3.
            p = 1;
        } else {
            p++;
        }
        ApiManager.getShopCashDeposit(p, rows, new OnRequestSubscribe<BaseBean<ShopCashDepositBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopCashDepositBean> bean) {
                isFrist = false;
                // The placeholder is cleared on every success and added back below only when there
                // is nothing to show.
                nodata.clearAll();
                ShopCashDepositBean shopCashDepositBean = bean.getData();
                if (shopCashDepositBean != null) {
                    ShopCashDepositActivity.this.bean = shopCashDepositBean;
                    headDel.cleanAfterAddData("￥" + ShopCashDepositActivity.this.bean.getCaution_money());
                    // The listener is reinstalled on each success and reads bean at click time, so
                    // it opens the URL from the latest response. If that URL fails isStrSafe, it
                    // shows a toast instead.
                    tvPayMoney.setOnClickListener(new OnMyClickListener() {
                        @Override
                        public void singleClick(View v) {
                            if (SafeUtil.isStrSafe(ShopCashDepositActivity.this.bean.getUrl())) {
                                IntentManager.startH5Activity(ShopCashDepositActivity.this, ShopCashDepositActivity.this.bean.getUrl(), "店铺保证金", false);
                            } else {
                                NToast.show("充值入口错误，请刷新当前页面再次尝试哦~");
                            }
                        }
                    });
                    if (isRefresh) {
                        // On refresh, a non-empty page replaces all rows; a null or empty list
                        // clears the rows, shows the placeholder and disables load-more.
                        if (shopCashDepositBean.getList() != null && shopCashDepositBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // itemList becomes the response's own list, so later load-more pages
                            // are appended to that list.
                            itemList = shopCashDepositBean.getList();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        // On load-more, a non-empty page is appended to itemList and all rows are
                        // redrawn from it; an empty or null page only disables load-more.
                        if (shopCashDepositBean.getList() != null && shopCashDepositBean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(shopCashDepositBean.getList());
                            itemDel.cleanAfterAddAllData(itemList);
                            // bean keeps the accumulated list, not just the latest page.
                            ShopCashDepositActivity.this.bean.setList(itemList);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A response with no data shows the placeholder but leaves bean and the header
                    // as they were.
                    nodata.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // Only before any success does an error replace the list with the placeholder.
                if (isFrist) {
                    nodata.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // Undoes the increment from a failed load-more so the same page is requested next
                // time; a refresh needs no undo because p was reset to 1.
                if (!isRefresh) {
                    p--;
                }
            }

            @Override
            public void onFinished() {
                // Hides the progress indicator shown in onActivityCreate.
                dismissProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null, so no callback should touch them from here
        // on.
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event == null) {
            return;
        }
        try {
            int code = event.getCode();
            switch (code) {
                // A REFRESH event reloads page 1 on the main thread; other codes are ignored.
                case EventCode.REFRESH:
                    getData(true);
                    break;
            }
        } catch (Exception e) {
        }
    }

}
