/*
 * Shows a paged, pull-to-refresh list of either notice messages or transaction messages, chosen by
 * the integer "type" extra of the launching Intent. initView reads the type, sets up the refresh
 * layout, the adapter and its row delegates, then requests the first page. Refresh and load-more
 * both go through askData, which routes to getNoticeData or getTransactionData. Those two share
 * the page counter, the isFristLoad flag and the adapter. On each response they replace the item
 * delegate's data or show an error or empty-state row. Tapping a transaction row opens the
 * order-details screen that matches the order's category.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.MsgNoticeListBean;
import com.sc.qianlian.tumi.business.bean.MsgTransactionListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */

public class MsgListActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onActivityCreate, so they must not be read
     * before that call.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * A single adapter holds all four row delegates, and every data change below ends with
     * notifyDataSetChanged on it.
     */
    private BaseAdapter baseAdapter;
    private List<MsgTransactionListBean> itemTransactionList;
    private List<MsgNoticeListBean> itemNoticeList;

    private CreateHolderDelegate<String> noData;// 错误提示
    private CreateHolderDelegate<String> noData2;// 空数据提示
    /**
     * Only the item delegate that matches type ever gets data. The other is still injected into
     * the adapter but stays empty.
     */
    private CreateHolderDelegate<MsgTransactionListBean> transactionItemDel;
    private CreateHolderDelegate<MsgNoticeListBean> noticeItemDel;


    /**
     * This is the page index sent to the server, starting at 1. A refresh resets it and a
     * load-more increments it before the request goes out.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 20;

    private int type = -1;//1,通知消息,2,交易消息

    /**
     * Stays true from initView until the first successful response. While it is true, a failed
     * request shows the retry row instead of only a toast.
     */
    private boolean isFristLoad;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        // The progress shown here is hidden by the request callbacks' onFinished.
        showProgress();
    }

    @Override
    protected void initView() {

        // A missing extra yields -1, which closes the screen before any list, listener or adapter
        // is set up.
        type = getIntent().getIntExtra("type", -1);

        if (type == -1) {
            finish();
            NToast.show("参数错误！");
            return;
        }

        isFristLoad = true;
        switch (type) {
            case 1:
                setTitle("通知消息");
                // Only the list for the chosen type is created, so the other list field stays
                // null.
                itemNoticeList = new ArrayList<>();
                break;
            case 2:
                setTitle("交易消息");
                itemTransactionList = new ArrayList<>();
                break;
        }
        setBack();

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);

        // Load-more starts disabled and is turned on only after a refresh returns at least one
        // item, so an empty first page never offers paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                askData(true);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                askData(false);
                refreshLayout.finishLoadMore();
            }
        });

        // The delegates and adapter must exist before the first askData, because the response
        // callbacks write into them.
        initDel();

        askData(true);

    }

    /**
     * Routes a refresh or load-more to the request for the current type. A type other than 1 or 2
     * sends nothing.
     */
    private void askData(boolean isRefresh) {
        switch (type) {
            case 1:
                getNoticeData(isRefresh);
                break;
            case 2:
                getTransactionData(isRefresh);
                break;
        }
    }

    private void initDel() {
        // This is the retry row. Tapping it shows progress again and requests page one.
        noData = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                askData(true);
            }
        });

        // This is the empty-state row, showing an icon and the text meaning "no messages yet".
        noData2 = CustomNullDataDel.crate(1, R.mipmap.icon_null_comment, "暂无消息");

        noticeItemDel = new CreateHolderDelegate<MsgNoticeListBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_item_msg_notice;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<MsgNoticeListBean>(v) {
                    @Override
                    protected void bindView(final MsgNoticeListBean bean) {
                        // The child views are looked up again on every bind. The same four ids are
                        // used by the transaction row layout.
                        ImageView ivImg = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvTime = itemView.findViewById(R.id.tv_time);
                        TextView tvContent = itemView.findViewById(R.id.tv_content);

                        GlideLoad.GlideLoadImgRadius(bean.getImg(), ivImg);
                        tvName.setText("" + bean.getTitle());
                        tvTime.setText("" + bean.getCreate_ti());
                        tvContent.setText("" + bean.getContent_s());

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                            }
                        });
                    }
                };
            }

        };

        transactionItemDel = new CreateHolderDelegate<MsgTransactionListBean>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.del_item_msg_transaction;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<MsgTransactionListBean>(v) {
                    @Override
                    protected void bindView(final MsgTransactionListBean bean) {
                        ImageView ivImg = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvTime = itemView.findViewById(R.id.tv_time);
                        TextView tvContent = itemView.findViewById(R.id.tv_content);
                        TextView tvSn = itemView.findViewById(R.id.tv_sn);

                        GlideLoad.GlideLoadImgRadius(bean.getImg(), ivImg);
                        tvName.setText("" + bean.getTitle());
                        tvTime.setText("" + bean.getCreate_ti());
                        tvContent.setText("" + bean.getContent_s());
                        tvSn.setText("订单编号：" + bean.getOrder_sn());

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {

                                Intent intent = new Intent();

                                // All three categories pass the order id under the same "order_id"
                                // key and differ only in the target activity.
                                if (bean.getType() == 1) {//type:类型,1.培训,2.集市,3.活动
                                    intent.setClass(MsgListActivity.this, ClassOrderDetailsActivity.class);
                                    intent.putExtra("order_id", bean.getOrder_id());

                                } else if (bean.getType() == 2) {
                                    intent.setClass(MsgListActivity.this, MarketOrderDetailsActivity.class);
                                    intent.putExtra("order_id", bean.getOrder_id());
                                } else if (bean.getType() == 3) {
                                    intent.setClass(MsgListActivity.this, ActivityOrderDetailsActivity.class);
                                    intent.putExtra("order_id", bean.getOrder_id());
                                }

                                startActivity(intent);
                            }
                        });
                    }
                };
            }

        };

        // The adapter is attached only after every delegate exists, since createAdapter injects
        // all four of them.
        baseAdapter = createAdapter();
        recycle.setAdapter(baseAdapter);
    }

    private BaseAdapter createAdapter() {
        BaseAdapter adapter = BaseAdapter.createBaseAdapter();
        // All four delegates are injected whatever the type is. Which rows show depends only on
        // which delegates currently hold data.
        adapter.injectHolderDelegate(noData);
        adapter.injectHolderDelegate(transactionItemDel);
        adapter.injectHolderDelegate(noticeItemDel);
        adapter.injectHolderDelegate(noData2);
        // Passing the RecyclerView lets the adapter set up that view's layout manager.
        adapter.setLayoutManager(recycle);
        return adapter;
    }


    private void getTransactionData(final boolean isRefresh) {
        // The page is saved so a failed refresh can go back. For example, on page 3 a refresh sets
        // page to 1; if that fails, page returns to 3, so the next load-more asks for page 4.
        final int lastPage = page;
        if (isRefresh)
            page = 1;
        else
            ++page;
        ApiManager.getMsgTransactionList(page, rows, new OnRequestSubscribe<BaseBean<List<MsgTransactionListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MsgTransactionListBean>> result) {
                isFristLoad = false;
                // Any error or empty-state row is cleared first, so it never stays beside newly
                // loaded rows.
                noData2.clearAll();
                noData.clearAll();
                List<MsgTransactionListBean> data = result.getData();
                if (data != null && data.size() > 0) {
                    if (isRefresh) {
                        refreshLayout.setEnableLoadMore(true);
                        // A refresh takes the response list as the held list, replacing everything
                        // shown before.
                        itemTransactionList = data;
                        transactionItemDel.cleanAfterAddAllData(itemTransactionList);
                    } else {
                        // A load-more appends to the held list and hands the whole list to the
                        // delegate again.
                        itemTransactionList.addAll(data);
                        transactionItemDel.cleanAfterAddAllData(itemTransactionList);
                    }
                } else {
                    // An empty refresh removes the old rows and adds one placeholder item so the
                    // empty-state row appears.
                    if (isRefresh) {
                        transactionItemDel.clearAll();
                        noData2.cleanAfterAddData("");
                    } else {
                        // An empty load-more turns paging off and leaves page at its incremented
                        // value. For example, loading from page 2 asks for page 3, gets nothing,
                        // and page stays 3 until the next refresh resets it to 1.
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // The error row appears only before any success. Later failures keep the current
                // rows and only show a toast.
                if (isFristLoad) {
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // A failed load-more steps the counter back, and a failed refresh restores the
                // page that was loaded before it.
                if (!isRefresh)
                    --page;
                else
                    page = lastPage;
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                // Hides the progress shown in onActivityCreate or by the retry row.
                dismissProgress();
            }
        });
    }

    /**
     * Follows the same paging, placeholder and error steps as getTransactionData, but uses the
     * notice endpoint, the notice list and the notice delegate.
     */
    private void getNoticeData(final boolean isRefresh) {
        final int lastPage = page;
        if (isRefresh)
            page = 1;
        else
            ++page;
        ApiManager.getMsgNoticeList(page, rows, new OnRequestSubscribe<BaseBean<List<MsgNoticeListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MsgNoticeListBean>> result) {
                isFristLoad = false;
                noData2.clearAll();
                noData.clearAll();
                List<MsgNoticeListBean> data = result.getData();
                if (data != null && data.size() > 0) {
                    if (isRefresh) {
                        refreshLayout.setEnableLoadMore(true);
                        // As with transactions, a refresh adopts the response list and a load-more
                        // appends to it.
                        itemNoticeList = data;
                        noticeItemDel.cleanAfterAddAllData(itemNoticeList);
                    } else {
                        itemNoticeList.addAll(data);
                        noticeItemDel.cleanAfterAddAllData(itemNoticeList);
                    }
                } else {
                    if (isRefresh) {
                        noticeItemDel.clearAll();
                        noData2.cleanAfterAddData("");
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // Before the first success, a failure here swaps in the retry row in the same way.
                if (isFristLoad) {
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                if (!isRefresh)
                    --page;
                else
                    page = lastPage;
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

}
