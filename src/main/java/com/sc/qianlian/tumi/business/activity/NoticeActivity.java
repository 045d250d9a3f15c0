/*
 * Lists notices page by page with pull-to-refresh and load-more. getData(true) resets to page 1
 * and replaces the list, while getData(false) asks for the next page and appends it to itemList.
 * Load-more stays disabled until a refresh returns a non-empty page, and it is disabled again
 * whenever a response brings no items. Tapping a notice opens its URL in a web page, or shows a
 * toast when the URL is unusable.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.NoticeListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * The activity itself, kept for the click handler's startH5Activity call.
     */
    private Context mContext;
    /**
     * p is the 1-based page last requested; rows is the page size sent to the server.
     */
    private int p = 1, rows = 20;
    /**
     * All notices loaded so far. After a refresh it is the server's list object itself, and
     * load-more appends to it.
     */
    private List<NoticeListBean.ListBean> itemList;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<NoticeListBean.ListBean> itemDel;
    private CreateHolderDelegate<String> nodata;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        itemList = new ArrayList<>();
        mContext = this;
        // This layout's extra view is not used on this screen.
        showView.setVisibility(View.GONE);
        setTitle("公告");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Disabled at first so that load-more cannot run before page 1 has arrived.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                refreshLayout.finishRefresh();
            }
        });
        // Requests p + 1; finishLoadMore is called at once, not when the response arrives.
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
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无公告");
        itemDel = new CreateHolderDelegate<NoticeListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_notice;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View convertView) {
                return new BaseViewHolder<NoticeListBean.ListBean>(convertView) {
                    @Override
                    protected void bindView(final NoticeListBean.ListBean bean) {
                        TextView tvTitle = itemView.findViewById(R.id.tv_title);
                        TextView tvContent = itemView.findViewById(R.id.tv_content);
                        TextView tvTime = itemView.findViewById(R.id.tv_time);

                        tvTitle.setText(bean.getTitle() + "");
                        tvContent.setText(bean.getContent());
                        tvTime.setText(bean.getCreate_ti());

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (SafeUtil.isStrSafe(bean.getUrl())) {
                                    IntentManager.startH5Activity(mContext, bean.getUrl(), "公告详情", false);
                                } else {
                                    NToast.show("糟糕，获取详情失败，请刷新再次尝试");
                                }
                            }
                        });
                    }
                };
            }
        };

        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * p changes before the request, so the server always receives the page being asked for.
     */
    private void getData(final boolean isRefresh) {

        if (isRefresh)
            p = 1;
        else
            p++;

        ApiManager.getNoticeList(p, rows, new OnRequestSubscribe<BaseBean<NoticeListBean>>() {
            @Override
            public void onSuccess(BaseBean<NoticeListBean> object) {

                // The placeholder is removed first and only re-added when a refresh finds no
                // notices.
                nodata.clearAll();
                NoticeListBean data = object.getData();
                if (data != null) {
                    if (isRefresh) {
                        // A non-empty first page enables load-more. A short page, for example 7 of
                        // 20 rows, still leaves it on until the next load-more comes back empty.
                        if (data.getList() != null && data.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList = data.getList();
                            // The delegate is refilled with the whole list, so pages are never
                            // shown twice.
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemList.clear();
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (data.getList() != null && data.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // Appending to itemList and refilling the delegate keeps earlier pages
                            // ahead of the new one.
                            itemList.addAll(data.getList());
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty page means the end of the list, so load-more is turned off
                            // and the shown items are kept.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    itemList.clear();
                    itemDel.clearAll();
                    refreshLayout.setEnableLoadMore(false);
                    nodata.cleanAfterAddData("");
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }

                // Every success path changes the delegate data, so the adapter is notified once
                // here.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // a failed load-more keeps the previous page number
                if (!isRefresh)
                    p--;
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Runs after success or error and hides the progress shown in onActivityCreate.
                dismissProgress();
            }
        });
    }

}
