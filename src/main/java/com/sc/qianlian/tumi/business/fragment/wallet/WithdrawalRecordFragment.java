/*
 * Shows the paged list of withdrawal records in a pull-to-refresh RecyclerView, coloring each row
 * by its status. initView wires the refresh and load-more gestures to getData and builds the
 * adapter, which holds a row delegate and an empty-state delegate. getData requests one page of 20
 * rows and, in its callback, replaces or extends itemList and turns load-more on or off. The page
 * counter p, itemList and isFrist are shared by the gesture handlers, the EventBus handler and the
 * request callbacks, and the EventBus registration made in initLayoutRes is undone in
 * onDestroyView.
 */
package com.sc.qianlian.tumi.business.fragment.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.sc.qianlian.tumi.business.bean.WithdrawalRecordBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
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

public class WithdrawalRecordFragment extends LazyLoadFragment {


    /**
     * Factory that attaches an empty argument Bundle; nothing in this class reads it.
     */
    public static Fragment create() {
        WithdrawalRecordFragment fragment = new WithdrawalRecordFragment();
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
        // No page has loaded yet; while this stays true, a failed request shows the empty
        // placeholder.
        isFrist = true;
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a request returns at least one record.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
                // finishRefresh runs as soon as getData returns, not from the request callback.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page counter is advanced inside getData(false) before the request goes out.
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
    private CreateHolderDelegate<WithdrawalRecordBean.InfoBean> itemDel;
    private CreateHolderDelegate<String> noData;
    private List<WithdrawalRecordBean.InfoBean> itemList;
    private WithdrawalRecordBean bean;
    /**
     * p is the page number sent to the server, starting at 1, and rows is the page size of 20.
     */
    private int type, p = 1, rows = 20;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private void initAdapter() {
        itemList = new ArrayList<>();
        // Builds the row delegate, the empty-state delegate with the no-withdrawals message, and
        // one adapter that holds both.
        noData = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无提现记录哦~");
        itemDel = new CreateHolderDelegate<WithdrawalRecordBean.InfoBean>() {

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<WithdrawalRecordBean.InfoBean>(itemView) {

                    @Override
                    protected void bindView(WithdrawalRecordBean.InfoBean bean) {

                        TextView tvType = (TextView) itemView.findViewById(R.id.tv_type);
                        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);

                        // Concatenating an empty string turns time, price and subject into text
                        // whatever their types; the status label below is passed to setText as
                        // returned.
                        tvTime.setText(bean.getCreate_ti() + "");
                        tvPrice.setText(bean.getPrice() + "");
                        tvName.setText(bean.getSubject() + "");
                        tvType.setText(bean.getStatus());


                        // Status code 0 is shown in yellow, 1 in green, and any other value in
                        // red2; the label text itself comes from getStatus.
                        if (bean.getStatus_n() == 0) {
                            tvType.setTextColor(getResources().getColor(R.color.yellow));
                        } else if (bean.getStatus_n() == 1) {
                            tvType.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            tvType.setTextColor(getResources().getColor(R.color.red2));
                        }
                        // A tap opens the same details activity as the transaction list, titled
                        // "提现详情" and given both the record id and the row object.
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                Intent intent = new Intent(getActivity(), TransactionRecordDetailsActivity.class);
                                intent.putExtra("id", bean.getId());
                                // Passing the row object requires InfoBean to match one of
                                // Intent's putExtra overloads, such as Serializable or Parcelable.
                                intent.putExtra("bean", bean);
                                intent.putExtra("name", "提现详情");
                                startActivity(intent);
                            }
                        });

                    }

                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_withdrawal_record_item;
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }

        };


        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(noData);

        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }


    private void getData(boolean isRefresh) {
        // Refresh resets p to 1, and load-more adds one first. For example, p=2 becomes 3 and page
        // 3 is requested; on failure onError restores p to 2, so page 3 is retried on the next
        // load-more.
        if (isRefresh) {
            p = 1;
        } else {
            p = p + 1;
        }
        ApiManager.getWithdrawalRecord(p, rows, new OnRequestSubscribe<BaseBean<WithdrawalRecordBean>>() {
            @Override
            public void onSuccess(BaseBean<WithdrawalRecordBean> bean) {

                // The first success of any kind ends the first-load state, so later errors no
                // longer show the placeholder.
                isFrist = false;
                // The placeholder is removed before the branches decide whether it is needed
                // again.
                noData.clearAll();
                WithdrawalRecordBean d = bean.getData();
                if (d != null) {
                    // The latest response object is kept in bean; a load-more later points its
                    // info at the accumulated itemList.
                    WithdrawalRecordFragment.this.bean = d;
                    if (isRefresh) {
                        // A non-empty first page makes the response list itself the new itemList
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

                        // Load-more stays on after any non-empty page, even a short one: pages of
                        // 20 and then 3 records keep it on, and only a following empty page turns
                        // it off.
                        if (d.getInfo() != null && d.getInfo().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(d.getInfo());
                            // The row delegate receives the whole accumulated list, not just the
                            // new page.
                            itemDel.cleanAfterAddAllData(itemList);
                            WithdrawalRecordFragment.this.bean.setInfo(itemList);
                        } else {
                            // An empty later page keeps the loaded rows and only stops further
                            // load-more.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A response without a data object shows the placeholder and leaves existing
                    // rows as they are.
                    noData.cleanAfterAddData("");
                }

                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // The placeholder appears only when nothing has loaded successfully yet.
                if (isFrist) {
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }

                // Undoes the increment from getData so a failed load-more does not skip a page; a
                // failed refresh leaves p at 1.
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
                // EventCode.REFRESH reloads the first page.
                case EventCode.REFRESH:

                    // A null event is ignored before this point, and any exception raised while
                    // refetching is caught and dropped.
                    getData(true);
                    break;
            }
        } catch (Exception e) {

        }
    }
}
