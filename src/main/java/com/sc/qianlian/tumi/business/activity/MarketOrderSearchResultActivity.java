/*
 * Shows a paged list of market orders that match a search key passed in the launching intent, and
 * lets the user act on each order. initView reads the key, wires the back and search-box clicks,
 * and sets up the refresh and load-more listeners. It then builds the adapter with three row
 * delegates (error, empty and order) and sends the first request. getData asks for page p with 20
 * rows; on success it replaces or appends order rows and switches load-more on or off. On error it
 * shows the error row only before the first success, and rolls the page back after a failed
 * load-more.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.MarketOrderListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MarketOrderSearchResultActivity extends BaseActivity {
    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.m_iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_serach)
    TextView tvSerach;
    @Bind(R.id.m_bar_line)
    View mBarLine;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number sent to the server. getData sets it to 1 for a refresh and increments it before
     * a load-more, so it always names the page being requested.
     */
    private int p = 1;
    /**
     * Page size passed with every request.
     */
    private int rows = 20;
    public BaseAdapter baseAdapter;
    /**
     * True until the first successful response. onError checks it so the full-list error row
     * appears only while nothing has been loaded yet.
     */
    private boolean isFrist;
    /**
     * Search text from the intent extra "key". It becomes the search box hint and the query for
     * every page; if the extra is absent it is null and is used as-is.
     */
    private String key;
    /**
     * Latest response. After a load-more, its list is replaced by the accumulated itemList, so it
     * then holds every loaded order.
     */
    private MarketOrderListBean bean;
    private CreateHolderDelegate<MarketOrderListBean.ListBean> itemDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<String> erroDel;
    /**
     * Orders accumulated across pages. A refresh takes the response's own list object, and each
     * load-more appends to that same list in place.
     */
    private List<MarketOrderListBean.ListBean> itemList;
    /**
     * Sets the layout and binds views before initView uses them. The progress shown here is hidden
     * in onFinished of the first getData request.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_activity_result);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        // The bar gets status-bar padding because the base class title bar is hidden next and this
        // layout draws its own bar.
        WindowUtil.addStatusBarHeight(this, mLlBar);
        title_bar.setVisibility(View.GONE);
        key  = getIntent().getStringExtra("key");
        isFrist = true;
        tvSerach.setHint(key);
        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                finish();
            }
        });
        // The search box is not editable here; tapping it starts the search screen and finishes
        // this one, so a new search replaces this result page instead of stacking on it.
        tvSerach.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startSearchOrderActivity(MarketOrderSearchResultActivity.this,3);
                finish();

            }
        });
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout,this);
        // Load-more starts off and is enabled only after a response returns a non-empty page. That
        // order also guarantees itemList is set before any load-more appends to it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The header is closed right after the request is sent, not when the response
                // arrives; the list itself changes later in onSuccess.
                getData(true);
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData(false);
                refreshlayout.finishLoadMore();
            }
        });
        // The adapter and delegates must exist before getData, because its callbacks write into
        // the delegates.
        initAdapter();
        getData(true);
    }
    /**
     * Creates the three row delegates and registers them with one adapter. getData fills or clears
     * each delegate to decide which kind of row the list shows.
     */
    private void initAdapter() {
        // Tapping the error row shows progress and calls autoRefresh, which reaches getData(true)
        // through the refresh listener set in initView.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                refreshLayout.autoRefresh();
            }
        });
        // Empty-state row, filled by getData when a refresh returns no orders or the response has
        // no data.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_order, "暂无订单呢~");

        // Order row delegate. Because rows are recycled, its holder resets every view it changes
        // each time it binds an order.
        itemDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_market_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderListBean.ListBean>(view) {

                    @Override
                    protected void bindView(final MarketOrderListBean.ListBean bean) {
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_all_number = (TextView) itemView.findViewById(R.id.tv_all_number);
                        TextView tv_all_price = (TextView) itemView.findViewById(R.id.tv_all_price);
                        TextView tv_yunfei = (TextView) itemView.findViewById(R.id.tv_yunfei);
                        ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                        View line = itemView.findViewById(R.id.line);
                        View line8 = itemView.findViewById(R.id.viewline8);
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        TextView tv_btn1 = itemView.findViewById(R.id.tv_btn1);
                        TextView tv_btn2 = itemView.findViewById(R.id.tv_btn2);
                        TextView tv_btn3 = itemView.findViewById(R.id.tv_btn3);
                        RelativeLayout rl_btn = itemView.findViewById(R.id.rl_btn);
                        tv_name.setText(bean.getBuy_name() + "");
                        tv_all_number.setText("共" + bean.getZ_number() + "件商品");
                        tv_all_price.setText("￥" + bean.getZ_price());
                        tv_yunfei.setText("（含运费" + bean.getExpress_price() + "）");
                        GlideLoad.GlideLoadCircle(bean.getBuy_head(), iv_head);
                        // Both divider lines are set visible first because the 601 branch can hide
                        // them, and a recycled row would otherwise keep them hidden for other
                        // orders.
                        line.setVisibility(View.VISIBLE);
                        line8.setVisibility(View.VISIBLE);
                        // The status code picks the label and at most one action button. 600
                        // offers a price change, 601 may offer shipping, 602 to 604 offer a
                        // logistics view, and 605 or any other code hides the button area.
                        switch (bean.getStatus()) {
                            case 600:
                                //待付款
                                tv_type.setText("待付款");
                                tv_btn1.setText("修改价格");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //跳转修改价格
                                        IntentManager.startUpMarketOrderPriceActivity(MarketOrderSearchResultActivity.this, bean);
                                    }
                                });

                                break;
                            case 601:
                                //待发货
                                tv_type.setText("待发货");
                                // A reminder flag of 0 shows the ship button. Any other value
                                // hides the button row and both divider lines for this order.
                                if (bean.getReminding_the_shipments() == 0) {
                                    rl_btn.setVisibility(View.VISIBLE);
                                    tv_btn1.setVisibility(View.VISIBLE);
                                    tv_btn2.setVisibility(View.GONE);
                                    tv_btn3.setVisibility(View.GONE);
                                    tv_btn1.setText("发货");
                                    tv_btn1.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            //跳转发货
                                            IntentManager.startSendGoodsActivity(MarketOrderSearchResultActivity.this, bean.getId());
                                        }
                                    });
                                } else {
                                    rl_btn.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    line8.setVisibility(View.GONE);
                                }
                                break;
                            case 602:
                                //待收货
                                tv_type.setText("待收货");
                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        //跳转查看物流
                                        IntentManager.startMarketOrderLogisticsActivity(MarketOrderSearchResultActivity.this, bean.getId(), 1);
                                    }
                                });
                                break;
                            case 603:
                                //待评价
                                tv_type.setText("待评价");
                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        //跳转查看物流
                                        IntentManager.startMarketOrderLogisticsActivity(MarketOrderSearchResultActivity.this, bean.getId(), 1);
                                    }
                                });
                                break;
                            case 604:
                                //交易成功
                                tv_type.setText("交易成功");

                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        //跳转查看物流
                                        IntentManager.startMarketOrderLogisticsActivity(MarketOrderSearchResultActivity.this, bean.getId(), 1);
                                    }
                                });
                                break;
                            case 605:
                                //交易关闭
                                tv_type.setText("交易关闭");
                                rl_btn.setVisibility(View.GONE);
                                break;
                            default:
                                //未知状态
                                tv_type.setText("未知状态");
                                rl_btn.setVisibility(View.GONE);
                                break;
                        }
                        // Old goods views from a previous bind are removed first; without this, a
                        // recycled row would accumulate goods from several orders.
                        ll_goods.removeAllViews();
                        // Each goods item becomes a horizontal row with a 90dp image, next to a
                        // column holding the name, the spec with an optional refund status, and
                        // the price with the quantity.
                        for (int i = 0; i < bean.getGoods_list().size(); i++) {
                            MarketOrderListBean.ListBean.GoodsListBean goodsBean = bean.getGoods_list().get(i);

                            LinearLayout linearLayout = new LinearLayout(MarketOrderSearchResultActivity.this);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setPadding(ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 16), ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 8), ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 16), ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 8));
                            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

                            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            linearLayout.setLayoutParams(linearLayoutParams);

                            ImageView imageView = new ImageView(MarketOrderSearchResultActivity.this);
                            GlideLoad.GlideLoadImgRadius(goodsBean.getS_cover(), imageView);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 90), ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 90));

                            imageView.setLayoutParams(layoutParams);
                            linearLayout.addView(imageView);

                            LinearLayout linearLayout1 = new LinearLayout(MarketOrderSearchResultActivity.this);
                            linearLayout1.setOrientation(LinearLayout.VERTICAL);
                            linearLayout1.setPadding(ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 16), 0, 0, 0);
                            linearLayout1.setLayoutParams(linearLayoutParams);

                            TextView textView1 = new TextView(MarketOrderSearchResultActivity.this);
                            textView1.setTextSize(13);
                            textView1.setTextColor(getResources().getColor(R.color.black_333));
                            textView1.setText(goodsBean.getS_name() + "");
                            linearLayout1.addView(textView1);
                            LinearLayout linearLayout11 = new LinearLayout(MarketOrderSearchResultActivity.this);
                            linearLayout11.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout11.setLayoutParams(linearLayoutParams);

                            TextView textView11 = new TextView(MarketOrderSearchResultActivity.this);
                            textView11.setPadding(0, ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 10), 0, 0);
                            textView11.setTextSize(12);
                            textView11.setTextColor(getResources().getColor(R.color.gray));
                            textView11.setText(goodsBean.getS_specifications() + "");
                            // Zero width with weight 1 makes the spec text take the leftover
                            // width, which pushes any refund status text to the right end of the
                            // line.
                            LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(
                                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            textView11.setLayoutParams(layoutParams11);
                            linearLayout11.addView(textView11);
                            // The refund status view is added only when the status is non-null and
                            // non-empty, so most goods show the spec line alone.
                            if (goodsBean.getRefund_status() != null && !goodsBean.getRefund_status().equals("")) {
                                TextView textView111 = new TextView(MarketOrderSearchResultActivity.this);
                                textView111.setPadding(0, ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 10), 0, 0);
                                textView111.setTextSize(12);
                                textView111.setTextColor(getResources().getColor(R.color.orange));
                                textView111.setText(goodsBean.getRefund_status() + "");
                                linearLayout11.addView(textView111);
                            }
                            linearLayout1.addView(linearLayout11);

                            LinearLayout linearLayout2 = new LinearLayout(MarketOrderSearchResultActivity.this);
                            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout2.setLayoutParams(linearLayoutParams);

                            TextView textView2 = new TextView(MarketOrderSearchResultActivity.this);
                            textView2.setPadding(0, ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 8), 0, 0);
                            textView2.setTextSize(14);
                            textView2.setTextColor(getResources().getColor(R.color.black_333));
                            textView2.setText("￥" + goodsBean.getS_price());

                            // The same weight rule stretches the price and places the quantity at
                            // the right edge of the line.
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            textView2.setLayoutParams(layoutParams2);
                            linearLayout2.addView(textView2);

                            TextView textView22 = new TextView(MarketOrderSearchResultActivity.this);
                            textView22.setPadding(0, ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 8), 0, 0);
                            textView22.setTextSize(14);
                            textView22.setTextColor(getResources().getColor(R.color.black_333));
                            textView22.setText("×" + goodsBean.getS_number());
                            linearLayout2.addView(textView22);
                            linearLayout1.addView(linearLayout2);
                            linearLayout.addView(linearLayout1);
                            ll_goods.addView(linearLayout);
                            // A 4dp white strip separates goods, with none after the last. For
                            // example, 3 goods give 3 item rows plus 2 strips, 5 children in
                            // ll_goods.
                            if (i != bean.getGoods_list().size() - 1) {
                                LinearLayout linearLayout3 = new LinearLayout(MarketOrderSearchResultActivity.this);
                                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(MarketOrderSearchResultActivity.this, 4));
                                linearLayout3.setLayoutParams(layoutParams3);
                                linearLayout3.setBackgroundColor(getResources().getColor(R.color.white));
                                ll_goods.addView(linearLayout3);
                            }

                        }

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The whole order object goes with its id, so the details screen
                                // receives the data already shown in this row.
                                IntentManager.startMarketOrderDetailsActivity(MarketOrderSearchResultActivity.this, bean.getId(), bean);
                            }
                        });
                    }
                };

            }
        };

        // Delegates are registered in the order error, empty, then order. setLayoutManager is
        // given the RecyclerView before it receives the adapter.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }
    /**
     * Computes the page, then requests it. For example, after a refresh and two load-mores p is 3;
     * a failing third load-more asks for page 4, and onError drops p back to 3 so the next try
     * asks for page 4 again.
     */
    public void getData(final boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiManager.getMarketOrderSearchResult(key, p, rows, new OnRequestSubscribe<BaseBean<MarketOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketOrderListBean> response) {
                // Any success clears the error and empty rows, so only the outcome of this
                // response is shown.
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
               MarketOrderListBean data = response.getData();
                if(data!=null){
                    bean = data;

                    if (isRefresh) {//刷新
                        // A refresh with orders enables load-more and replaces all order rows with
                        // this page. A refresh with no orders clears the rows, turns paging off
                        // and shows a single empty row.
                        if (data.getList() != null && data.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList = data.getList();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);//不再出发加载更多
                            nodata.cleanAfterAddData("");//adapter没有任何数据
                        }
                    } else {//加载更多
                        // For a load-more, the new page is appended and the whole accumulated list
                        // is re-set on the delegate. For example, 20 orders plus a page of 7 show
                        // 27 rows. A short page keeps load-more enabled; only an empty page turns
                        // it off, and the existing rows stay.
                        if (data.getList() != null && data.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(data.getList());
                            itemDel.cleanAfterAddAllData(itemList);
                            bean.setList(itemList);
                        } else {
                            refreshLayout.setEnableLoadMore(false);//不再出发加载更多
                        }
                    }
                }else{
                    // A response without data clears every order row and shows the empty row,
                    // whether it answered a refresh or a load-more.
                    itemDel.clearAll();
                    nodata.cleanAfterAddData("");//adapter没有任何数据
                }
                // One notify after all delegate changes redraws the list in a single pass.
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception e) {
                // The error is reported to the user as a toast whatever the request kind.
                NToast.parsingException(e);
                // The error row appears only before the first success. Later failures keep the
                // rows already loaded and rely on the toast alone.
                if (isFrist) { //初次加载在刷新页面刷新
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // A failed load-more undoes the increment made before the request. A failed
                // refresh leaves p at 1.
                if(!isRefresh){
                    p--;
                }
            }

            @Override
            public void onFinished() {
                // Hides the progress shown when the screen was created or when the error row was
                // tapped.
                dismissProgress();

            }
        });
    }
}
