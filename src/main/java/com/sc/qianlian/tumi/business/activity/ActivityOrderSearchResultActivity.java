/*
 * Searches activity orders by the keyword passed in the "key" extra and lists the results page by
 * page in a pull-to-refresh list. initAdapter registers three row delegates (load error, empty
 * result, order item) on one adapter. getData fetches a page and switches which delegate holds
 * rows. Across requests it shares the page number p, the growing itemList and the isFrist flag,
 * which decides whether a failure shows the error row. A refresh starts again at page 1, and each
 * load-more asks for the next page and appends it.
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
import com.sc.qianlian.tumi.business.bean.ActivityOrderListBean;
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
 * 活动订单搜索结果
 */
public class ActivityOrderSearchResultActivity extends BaseActivity {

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
     * Search keyword from the intent; it is sent with every request and shown as the search box
     * hint.
     */
    private String key;
    /**
     * Current page number, 1-based; getData resets or advances it before each request.
     */
    private int p = 1;
    private int rows = 20;
    /**
     * True until the first successful response; after that, failures keep the list and only show a
     * toast.
     */
    private boolean isFrist = true;
    public BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<ActivityOrderListBean.ListBean> itemDel;

    /**
     * All order rows loaded so far; load-more pages are appended here.
     */
    private List<ActivityOrderListBean.ListBean> itemList;
    /**
     * Latest response data; after a load-more its list is replaced by the full accumulated list.
     */
    private ActivityOrderListBean bean;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_activity_result);
        ButterKnife.bind(this);
        // The spinner stays up until the first request finishes and onFinished dismisses it.
        showProgress();
    }

    @Override
    protected void initView() {
        // The custom bar is padded by the status bar height because the base title bar is hidden
        // next.
        WindowUtil.addStatusBarHeight(this, mLlBar);
        title_bar.setVisibility(View.GONE);
        key = getIntent().getStringExtra("key");
        tvSerach.setHint(key);
        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                finish();
            }
        });
        // Tapping the box reopens the search screen and closes this one, so a new search returns a
        // new result screen.
        tvSerach.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startSearchOrderActivity(ActivityOrderSearchResultActivity.this, 1);
                finish();
            }
        });
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more stays off until a refresh returns at least one row.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The refresh indicator closes as soon as the request starts, not when its
                // response arrives.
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
        // Retrying shows the spinner and calls autoRefresh, which runs onRefresh and so
        // getData(true).
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_order, "暂无订单呢~");
        itemDel = new CreateHolderDelegate<ActivityOrderListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_class_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View inflate) {
                return new BaseViewHolder<ActivityOrderListBean.ListBean>(inflate) {
                    @Override
                    protected void bindView(ActivityOrderListBean.ListBean bean) {
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                        TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        // Order cover image loaded into the row with rounded corners.
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img);
                        tv_name.setText(bean.getGoods_name() + "");

                        // Any unknown code leaves the status blank.
                        switch (bean.getStatus()) {
                            case 0://待付款
                                tv_status.setText("待付款");
                                break;
                            case 1://待使用
                                tv_status.setText("待使用");
                                break;
                            case 2://待评价
                                tv_status.setText("待评价");
                                break;
                            case 3://交易成功
                                tv_status.setText("交易成功");
                                break;
                            case 4://交易关闭
                                tv_status.setText("交易关闭");
                                break;
                            case 5://退款中
                                tv_status.setText("退款中");
                                break;
                            case 6://已退款
                                tv_status.setText("已退款");
                                break;
                            case 7://退款失败
                                tv_status.setText("退款失败");
                                break;
                            default:
                                tv_status.setText("");
                                break;
                        }

                        // Only the three-character label "数量：" is grey; for a count of 2 the text
                        // is "数量：2" with the 2 in the default color.
                        SpannableStringBuilder builder1 = new SpannableStringBuilder("数量：" + bean.getNum());
                        builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_number.setText(builder1);
                        // The grey span again covers three characters, "总价：", so the "￥" sign and
                        // the price keep the default color.
                        SpannableStringBuilder builder2 = new SpannableStringBuilder("总价：￥" + bean.getPrice());
                        builder2.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_price.setText(builder2);
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Opens the order details screen for this row's order id.
                                IntentManager.startActivityOrderDetailsActivity(ActivityOrderSearchResultActivity.this,bean.getId());
                            }
                        });

                    }
                };
            }
        };

        // getData changes what is shown by clearing and filling these three delegates and then
        // notifying this adapter.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Worked pages: a refresh sets p to 1, two load-mores raise it to 3, and a failed third
     * load-more puts it back to 3 after trying 4.
     */
    public void getData(final boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiManager.getActivityOrderSearchResult(key, p, rows, new OnRequestSubscribe<BaseBean<ActivityOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityOrderListBean> result) {
                isFrist = false;
                // The error and empty rows are cleared on any success before the new state is
                // chosen.
                erroDel.clearAll();
                nodata.clearAll();
                ActivityOrderListBean data = result.getData();
                if (data != null) {
                    bean = data;
                    if (isRefresh) {
                        if (data.getList() != null && data.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // itemList takes the response's own list; later pages are appended to
                            // it.
                            itemList = data.getList();
                            // A refresh replaces all item rows with the first page.
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (data.getList() != null && data.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The new page is appended and all rows are set again from the full
                            // list.
                            itemList.addAll(data.getList());
                            itemDel.cleanAfterAddAllData(itemList);
                            bean.setList(itemList);
                        } else {
                            // An empty page turns load-more off and keeps the rows already loaded.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // Null data ends paging. On a refresh it clears all rows and shows the empty
                    // state; on a load-more it keeps the rows already loaded.
                    refreshLayout.setEnableLoadMore(false);
                    if (isRefresh) {
                        itemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                }
                // One notify covers every delegate change made above.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // Every failure shows a toast describing the exception.
                NToast.parsingException(e);
                // The error row appears only if no request has succeeded yet; later failures leave
                // the list as it is.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                if (!isRefresh) {
                    // A failed load-more undoes the increment, so the next load-more asks for the
                    // same page again.
                    p = p - 1;
                }
            }

            @Override
            public void onFinished() {
                // Hides the spinner shown at creation or by the retry tap.
                dismissProgress();
            }
        });
    }
}
