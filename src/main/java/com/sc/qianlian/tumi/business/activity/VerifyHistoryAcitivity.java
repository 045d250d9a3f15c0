/*
 * Shows a paged list of verification history records with pull-to-refresh and load-more. initView
 * sets up the title bar, the refresh listeners and the adapter, then asks for page one. getData
 * moves pageIndex and calls ApiManager.getVerifyHistory. Its callback then replaces, appends to or
 * empties itemList and the two adapter delegates. The progress shown in onActivityCreate is
 * dismissed in the request's onFinished, and the refresh and load-more paths share itemList,
 * pageIndex and the load-more enabled state.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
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
import com.sc.qianlian.tumi.business.bean.VerifyHistoryBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 验证历史
 */

public class VerifyHistoryAcitivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Pages count from 1: a refresh resets to it, and each load-more moves one page ahead.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every request. It does not decide when paging stops; that happens only
     * when a page comes back empty or null.
     */
    private int rows = 20;

    /**
     * Rows of every page fetched since the last refresh; itemDel is refilled from this whole list
     * after each load-more.
     */
    private List<VerifyHistoryBean>itemList;
    private CreateHolderDelegate<VerifyHistoryBean> itemDel;
    private CreateHolderDelegate<String>nodata;
    private BaseAdapter baseAdapter;
    private Context mContext;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        WindowUtil.setWindow(this, R.color.white, R.color.white);
        setContentView(R.layout.activity_general);
        // Binding has to follow setContentView so the ids resolve, and every later use of
        // showView, recycle or refreshLayout depends on it.
        ButterKnife.bind(this);
        // Stays up until the request started by initView reports onFinished.
        showProgress();
    }

    @Override
    protected void initView() {
        itemList = new ArrayList<>();
        mContext=this;
        setBack();
        setTitle("验证历史");
        iv_right.setImageResource(R.mipmap.icon_black_search);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Opens the input screen with 1; what that value selects is decided inside
                // IntentManager.
                IntentManager.startInputVerifyActivity(VerifyHistoryAcitivity.this,1);

            }
        });
        iv_right_sec.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        bar_line.setVisibility(View.GONE);

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more starts disabled and is switched on only once a request returns at least one
        // row.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The indicator is closed as soon as getData issues the request rather than when
                // its callback arrives; the same holds for finishLoadMore below.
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
        // Must run before getData, because the success callback writes into nodata and itemDel.
        initAdapter();

        //获取信息
        getData(true);

    }

    /**
     * Registers two delegates on one adapter: nodata holds the single empty-state entry and
     * itemDel holds the history rows. Starting from both empty, getData keeps at most one of them
     * filled.
     */
    private void initAdapter()
    {
        //无数据
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无验证历史");
        //内容
        itemDel=new CreateHolderDelegate<VerifyHistoryBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {

                return new BaseViewHolder<VerifyHistoryBean>(view) {
                    @Override
                    protected void bindView(final VerifyHistoryBean bean) {
                        // Child views are looked up again on every bind rather than kept in the
                        // holder.
                        ImageView ivImg=itemView.findViewById(R.id.iv_img);
                        TextView tvTitle=itemView.findViewById(R.id.tv_title);
                        TextView tvName=itemView.findViewById(R.id.tv_name);
                        TextView tvPrice=itemView.findViewById(R.id.tv_price);
                        TextView tvTime=itemView.findViewById(R.id.tv_time);
                        GlideLoad.GlideLoadImgCenterCrop(bean.getGoods_cover(),ivImg);
                        tvTitle.setText(bean.getGoods_name());
                        tvName.setText(bean.getUser_nickname());
                        tvTime.setText(bean.getConsume_time());
                        tvPrice.setText(bean.getPrice_a());

                        // The listener is set again on each bind, so a recycled row always opens
                        // the id of the record it currently shows.
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startCodeDetailsActivity(mContext,bean.getId());
                            }
                        });

                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_verify_history;
            }
        };
        baseAdapter= BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * true restarts at page 1 and false asks for the next page. For example, after a refresh and
     * two load-mores pageIndex is 3.
     */
    private void getData(final boolean isRefresh)
    {
        if (isRefresh)
        {
            pageIndex=1;
        }else {
            pageIndex++;
        }

        // The empty string and -1 are passed unchanged on every call; their meaning is set by
        // ApiManager.
        ApiManager.getVerifyHistory("",pageIndex,rows,-1, new OnRequestSubscribe<BaseBean<List<VerifyHistoryBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<VerifyHistoryBean>> listBaseBean) {
                // Cleared first so the empty-state entry goes away whenever rows arrive; the
                // branches below add it back only when a refresh finds nothing.
                nodata.clearAll();
                List<VerifyHistoryBean>data=listBaseBean.getData();
                if (null!=data)
                {
                    if (isRefresh)
                    {
                        if (data.size()>0)
                        {
                            refreshLayout.setEnableLoadMore(true);
                            // itemList now refers to the response list itself, so later load-mores
                            // append into that list.
                            itemList=data;
                            itemDel.cleanAfterAddAllData(itemList);
                        }else {
                            itemList.clear();
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            // Adds one entry so the nodata delegate has a row to display.
                            nodata.cleanAfterAddData("");
                        }
                    }else {
                        // A short page still keeps load-more on: 5 rows against a page size of 20
                        // re-enables it, and only a following empty page turns it off.
                        if (data.size()>0)
                        {
                            refreshLayout.setEnableLoadMore(true);
                            // For example, with 20 rows shown and 20 more fetched, itemDel is
                            // refilled with all 40.
                            itemList.addAll(data);
                            itemDel.cleanAfterAddAllData(itemList);
                        }else {
                            // An empty page ends paging, and the rows already shown stay.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }


                }else {
                    // A null data list is handled the same way as an empty one.
                    if (isRefresh)
                    {
                        itemList.clear();
                        itemDel.clearAll();
                        refreshLayout.setEnableLoadMore(false);
                        nodata.cleanAfterAddData("");
                    }else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                // One full refresh of the adapter after every success covers both delegates.
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception e) {
                //加载更多失败时退回页码
                if (!isRefresh)
                {
                    // For example, a failed request for page 3 puts pageIndex back to 2, so the
                    // next load-more asks for page 3 again. A failed refresh leaves it at 1 and
                    // keeps the old rows.
                    pageIndex--;
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Closes the progress opened at creation; later requests call it again.
                dismissProgress();
            }
        });
    }
}
