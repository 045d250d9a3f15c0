/*
 * Shows paged search results for class orders matching the keyword from the intent. initView hides
 * the base title bar, wires the back and search controls and the pull-to-refresh layout, builds
 * the list adapter, then loads page one. getData serves both refresh and load-more: it sets
 * pageNo, requests rows items for that page and, on success, either replaces or extends the loaded
 * orders, keeping load-more on only while pages come back non-empty. The adapter holds three row
 * kinds: an error row with retry, an empty-result row and the order rows.
 */
package com.sc.qianlian.tumi.business.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ClassOrderListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 课程订单 搜索结果
 */
public class ClassOrderSearchResultActivity extends BaseActivity {

    /**
     * Page of the current request; starts at 1, is reset to 1 by a refresh and raised by one for
     * each load-more.
     */
    private int pageNo = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;
    @Bind(R.id.m_iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_serach)
    TextView tvSerach;
    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.m_bar_line)
    View mBarLine;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    public BaseAdapter baseAdapter;
    private ClassOrderListBean bean;
    /**
     * Rows accumulated over the loaded pages; set from page one on a refresh and extended on each
     * load-more, so it is null until a refresh returns rows.
     */
    private List<ClassOrderListBean.ListBean> itemList;
    /**
     * Search keyword from the "key" extra; shown as the box hint and sent with each request.
     */
    private String key;
    private CreateHolderDelegate<ClassOrderListBean.ListBean> itemDel;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_activity_result);
        ButterKnife.bind(this);
        showProgress();

    }

    @Override
    protected void initView() {
        WindowUtil.addStatusBarHeight(this, mLlBar);
        // The layout carries its own bar with back and search, so the base title bar is hidden.
        title_bar.setVisibility(View.GONE);
        key = getIntent().getStringExtra("key");
        tvSerach.setHint(key);
        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                finish();
            }
        });
        tvSerach.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Goes back to the search screen with order kind 2 and closes this result screen
                // so the two do not stack.
                IntentManager.startSearchOrderActivity(ClassOrderSearchResultActivity.this,2);
                finish();
            }
        });
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more stays off until a refresh returns at least one order.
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
    /**
     * True until the first successful response; while true a failed request shows the error row,
     * and after that failures only show a toast.
     */
    private boolean isFrist = true;

    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Retry shows the spinner again and triggers the refresh listener, which calls
                // getData(true).
                showProgress();
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_order, "暂无订单呢~");
        itemDel = new CreateHolderDelegate<ClassOrderListBean.ListBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.item_class_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ClassOrderListBean.ListBean>(view) {

                    @Override
                    protected void bindView(final ClassOrderListBean.ListBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                        TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
                        tv_name.setText("" + bean.getGoods_name());
                        // Status codes 0 to 7 map to labels. Any other code leaves the status blank.
                        switch (bean.getStatus()) {
                            case 0:
                                tv_status.setText("待付款");
                                break;
                            case 1:
                                tv_status.setText("待使用");
                                break;
                            case 2:
                                tv_status.setText("待评价");
                                break;
                            case 3:
                                tv_status.setText("交易成功");
                                break;
                            case 4:
                                tv_status.setText("交易关闭");
                                break;
                            case 5:
                                tv_status.setText("退款中");
                                break;
                            case 6:
                                tv_status.setText("已退款");
                                break;
                            case 7:
                                tv_status.setText("退款失败");
                                break;
                            default:
                                tv_status.setText("");
                                break;
                        }
                        // Both labels start with a three-character prefix, so the span 0 to 3
                        // greys exactly "数量：" or "总价：". For example in "数量：2" only the prefix is
                        // grey and "2" keeps the default color; in the price, "￥" and the amount
                        // stay default.
                        SpannableStringBuilder ssb_num = new SpannableStringBuilder("数量：" + bean.getNum());
                        ssb_num.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_number.setText(ssb_num);
                        SpannableStringBuilder ssb_price = new SpannableStringBuilder("总价：￥" + bean.getPrice());
                        ssb_price.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_price.setText(ssb_price);
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startClassOrderDetailsActivity(ClassOrderSearchResultActivity.this, bean.getId(), bean.getStatus());
                            }
                        });

                    }
                };
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * isfrist true means refresh (page 1, replace rows), false means load-more (next page,
     * append); the parameter shadows the field isFrist, which tracks whether any request has
     * succeeded.
     */
    public void getData(final boolean isfrist) {
        if (isfrist) {
            pageNo = 1;
        } else {
            // After a refresh pageNo is 1, so the first load-more asks for page 2.
            pageNo++;
        }
        ApiManager.getClassOrderSearchResult(key, pageNo, rows, new OnRequestSubscribe<BaseBean<ClassOrderListBean>>() {


            @Override
            public void onSuccess(BaseBean<ClassOrderListBean> data) {
                isFrist = false;
                // Any success removes the error and empty rows before the new rows are set.
                erroDel.clearAll();
                nodata.clearAll();
                ClassOrderListBean result = data.getData();
                if (result != null) {
                    bean = result;
                    if (isfrist) {
                        //下拉刷新
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            // A first page of, say, 20 orders turns load-more on so pulling up
                            // asks for page 2.
                            refreshLayout.setEnableLoadMore(true);
                            itemList = bean.getList();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty first page drops earlier results and shows the "暂无订单呢~" row
                            // instead.
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        //上拉加载更多
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // Appends the new page to the rows already loaded and hands the whole
                            // list back to the delegate; for example 20 rows plus a page of 5
                            // gives 25. Load-more stays on after a short page and turns off only
                            // when a later page comes back empty.
                            itemList.addAll(bean.getList());
                            itemDel.cleanAfterAddAllData(itemList);
                            // Keeps bean holding every loaded row rather than only the last page.
                            bean.setList(itemList);
                        } else {
                            // An empty later page ends paging but keeps the rows already shown.
                            refreshLayout.setEnableLoadMore(false);
                        }


                    }
                } else {
                    // Null data on a refresh clears the items and shows the empty row. Null data
                    // on a load-more keeps the loaded items. Either way load-more is disabled.
                    if (isfrist) {
                        itemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                    refreshLayout.setEnableLoadMore(false);
                }
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // Tests the field, not the parameter: the error row appears only if no request has
                // succeeded yet.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                if (!isfrist) {
                    // Undoes the increment of a failed load-more so the next pull-up asks for the
                    // same page; a failed request for page 3 leaves pageNo at 2.
                    pageNo--;
                }

            }

            @Override
            public void onFinished() {
                // Hides the spinner shown in onActivityCreate or by the retry row.
                dismissProgress();
            }
        });
    }
}
