/*
 * Shows a paged list of participants for the id passed in the intent, inside a pull-to-refresh
 * RecyclerView. initView sets up the SmartRefreshLayout and starts the first page request, and
 * initAdapter builds one adapter with three delegates: an error row, an empty-data row and the
 * participant rows. getPartList keeps the page counter p and the accumulated goodsItemList. Its
 * callback decides which delegate gets content, turns load-more on or off, then notifies the
 * adapter. isFrist records whether any page has loaded yet, which decides whether an error shows
 * the error row.
 */
package com.sc.qianlian.tumi.business.activity;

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
import com.sc.qianlian.tumi.business.bean.PartListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与人员列表
 */
public class PartyListActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<PartListBean> itemDel;
    private ArrayList<PartListBean> goodsItemList = new ArrayList<>();
    private BaseAdapter baseAdapter;
    /**
     * p is the 1-based page number and rows is the page size sent with every request. id is the
     * target from the intent, or -1 when the extra is absent.
     */
    private int p = 1, rows = 20, id;
    private boolean isFrist = true;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        showProgress();
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected void initView() {
        recycle.setPadding(0, ScreenUtil.dp2px(this, 8.0F), 0, 0);
        setBack();
        setTitle("参与人员");
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more stays off until a refresh returns a non-empty page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPartList(true);
                // The refresh animation ends at once, without waiting for the request to answer.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPartList(false);
                refreshLayout.finishLoadMore();
            }
        });
        getPartList(true);
        initAdapter();
    }

    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                // autoRefresh triggers onRefresh, so tapping the error row reloads page 1.
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无数据");
        itemDel = new CreateHolderDelegate<PartListBean>() {

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<PartListBean>(itemView) {

                    @Override
                    protected void bindView(PartListBean partListBean) {
                        ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
                        TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                        tvName.setText(partListBean.getNickname());
                        tvPhone.setText(partListBean.getMobile());
                        tvContent.setText(partListBean.getGoods_name());
                        tvTime.setText(partListBean.getPurchase_time());
                        GlideLoad.GlideLoadCircle(partListBean.getHead(), ivHead);
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_part_list;
            }
        };
        // All three delegates share one adapter, and getPartList's callback switches between them
        // by clearing some and filling others.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getPartList(boolean isRefresh) {
        // A refresh restarts at page 1, and load-more asks for the next page. For example, after a
        // refresh p is 1, and two load-mores then request pages 2 and 3.
        if (isRefresh) {
            p = 1;
        } else {
            p += 1;
        }
        ApiManager.getPartListList(id, p, rows, new OnRequestSubscribe<BaseBean<List<PartListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<PartListBean>> result) {
                // After the first success, later errors only show a toast and keep the current
                // rows.
                isFrist = false;
                // Any error or empty row left from an earlier response is removed before new
                // content is placed.
                erroDel.clearAll();
                nodata.clearAll();
                if (isRefresh) {
                    goodsItemList.clear();
                    if (result.getData() != null && result.getData().size() > 0) {
                        goodsItemList.addAll(result.getData());
                        // On refresh, only the fresh page becomes the item rows, matching the
                        // just-cleared goodsItemList.
                        itemDel.cleanAfterAddAllData(result.getData());
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                        itemDel.clearAll();
                        // An empty first page shows the no-data row instead of items and stops
                        // further paging.
                        nodata.cleanAfterAddData("");
                    }
                } else {
                    if (result.getData() != null && result.getData().size() > 0) {
                        goodsItemList.addAll(result.getData());
                        // For load-more the whole accumulated list is passed, so earlier rows
                        // stay. With 20 rows per page, a full page 2 gives 40 rows.
                        itemDel.cleanAfterAddAllData(goodsItemList);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        // An empty later page means the end was reached: existing rows stay and
                        // load-more is turned off.
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // A failed load-more undoes the increment, so the next attempt asks for the same
                // page. For example, p goes from 1 to 2, the request fails, p returns to 1, and
                // the retry requests page 2 again.
                if (!isRefresh) {
                    p -= 1;
                }
                // The error row appears only when nothing has loaded yet.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
