/*
 * Shows the paged list of transaction records in a pull-to-refresh RecyclerView. initView wires
 * the refresh and load-more gestures to getData and then builds the adapter, which holds a row
 * delegate and an empty-state delegate. getData requests one page and, in its callback, either
 * replaces or extends itemList and switches load-more on or off. The page counter p, itemList and
 * the isFrist flag are shared by the gesture handlers, the event handler and the request
 * callbacks.
 */
package com.sc.qianlian.tumi.business.fragment.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.TransactionRecordDetailsActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.TransactionRecordBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionRecordFragment extends LazyLoadFragment {


    public static Fragment create() {
        TransactionRecordFragment fragment = new TransactionRecordFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        getData(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutRes() {
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }


    @Override
    protected void initView() {
        // Marks that no page has loaded yet, so a failing first request shows the empty
        // placeholder in onError.
        isFrist = true;
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more starts disabled and is only turned on once a request returns a non-empty page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
                // finishRefresh is called as soon as getData returns, rather than from the request
                // callback.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // getData(false) advances p before requesting, so each load-more asks for the next
                // page.
                getData(false);
                refreshlayout.finishLoadMore();
            }
        });

        initAdapter();
    }


    /**
     * 核心部分
     */
    private boolean isFrist;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<TransactionRecordBean.InfoBean> itemDel;
    private CreateHolderDelegate<String> noData;
    private List<TransactionRecordBean.InfoBean> itemList;
    private TransactionRecordBean bean;
    /**
     * p is the page number requested, starting at 1, and rows is the page size of 20 items.
     */
    private int type, p = 1, rows = 20;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Builds the row delegate, the empty-state delegate with the no-transactions message, and one
     * adapter that holds both.
     */
    private void initAdapter() {
        itemList = new ArrayList<>();
        noData = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无交易流水哦~");
        itemDel = new CreateHolderDelegate<TransactionRecordBean.InfoBean>() {

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<TransactionRecordBean.InfoBean>(itemView) {

                    @Override
                    protected void bindView(TransactionRecordBean.InfoBean bean) {

                        ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
                        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                        GlideLoad.GlideLoadCircleHeadWithBorder(bean.getImg(), ivHead);

                        // Each value is concatenated with an empty string to turn it into text,
                        // whatever its type.
                        tvTime.setText(bean.getCreated_at() + "");
                        tvPrice.setText(bean.getMoney() + "");
                        tvName.setText(bean.getSubject() + "");

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // A tap opens the details activity with the record id and the
                                // title "流水详情" in the "name" extra.
                                Intent intent = new Intent(getActivity(), TransactionRecordDetailsActivity.class);
                                intent.putExtra("id", bean.getId());
                                intent.putExtra("name", "流水详情");
                                startActivity(intent);
                            }
                        });

                    }

                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_transaction_record_item;
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }

        };


        baseAdapter = BaseAdapter.createBaseAdapter();
        // getData fills the row delegate or the empty-state delegate on each response, and both
        // feed this one adapter.
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(noData);

        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }


    private void getData(boolean isRefresh) {
        // Refresh sets p to 1; load-more increments it first. For example, p=3 becomes 4 and page
        // 4 is requested; if that request fails, onError sets p back to 3, so the next load-more
        // asks for page 4 again.
        if (isRefresh) {
            p = 1;
        } else {
            p = p + 1;
        }
        ApiManager.getTransactionRecord(p, rows, new OnRequestSubscribe<BaseBean<TransactionRecordBean>>() {
            @Override
            public void onSuccess(BaseBean<TransactionRecordBean> bean) {

                // Any successful response, even an empty one, ends the first-load state, so later
                // errors no longer show the placeholder.
                isFrist = false;
                // The placeholder is removed first, and the branches below add it back only when
                // there is nothing to show.
                noData.clearAll();
                TransactionRecordBean d = bean.getData();
                if (d != null) {
                    // The latest response is kept in bean; on load-more its info list is replaced
                    // with the accumulated itemList.
                    TransactionRecordFragment.this.bean = d;
                    if (isRefresh) {
                        // A non-empty first page replaces itemList with the response list itself
                        // and enables load-more; an empty one clears the rows, disables load-more
                        // and shows the placeholder.
                        if (d.getInfo() != null && d.getInfo().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList = d.getInfo();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            noData.cleanAfterAddData("");
                        }
                    } else {

                        // Load-more stays enabled while pages have items, even short ones: with 20
                        // rows, pages of 20 and then 5 items keep it on, and only an empty third
                        // page turns it off.
                        if (d.getInfo() != null && d.getInfo().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(d.getInfo());
                            // The whole accumulated list, not just the new page, is handed to the
                            // row delegate.
                            itemDel.cleanAfterAddAllData(itemList);
                            TransactionRecordFragment.this.bean.setInfo(itemList);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // With no data object at all, the placeholder is shown and existing rows are
                    // left as they are.
                    noData.cleanAfterAddData("");
                }

                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // The placeholder appears only if no request has succeeded yet; later errors keep
                // the current list.
                if (isFrist) {
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }

                // Rolls back the increment made in getData so a failed load-more does not skip a
                // page; a failed refresh leaves p at 1.
                if (!isRefresh) {
                    p = p - 1;
                }
            }

            @Override
            public void onFinished() {

            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }


    /**
     * event接受方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event==null)return;
        try {
            switch (event.getCode()) {
                // EventCode.REFRESH reloads from page 1.
                case EventCode.REFRESH:

                    getData(true);
                    break;
            }
        } catch (Exception e) {

        }
    }
}
