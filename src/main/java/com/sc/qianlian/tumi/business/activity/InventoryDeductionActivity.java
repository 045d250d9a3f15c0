/*
 * Lists the entries returned by the goods-manager request and lets the user pick one, handing its
 * id and title back to the calling activity. onActivityCreate sets the layout, shows progress and
 * binds the views, and initView sets up pull-to-refresh and the adapter before the first getData
 * call. The adapter has four row delegates. Each getData result empties all four and refills just
 * one state: the entries followed by a single text row, an empty-data placeholder, or an error
 * row. Tapping an entry marks it as the only chosen one, sets the result and closes the screen.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.sc.qianlian.tumi.business.bean.GoodsManagerInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InventoryDeductionActivity extends BaseActivity {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Each delegate keeps its own rows inside baseAdapter. What the list shows is decided by which
     * delegates hold data.
     */
    private CreateHolderDelegate<GoodsManagerInfoBean> itemDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<String> erroDel, stringDel;
    private BaseAdapter baseAdapter;
    /**
     * Holds the list from the last successful response and stays null until one arrives. The click
     * handler walks it to clear every choose flag.
     */
    ArrayList<GoodsManagerInfoBean> goodsManagerInfoBeans;

    /**
     * Set to true in initView. onError adds the error row only while this flag is true.
     */
    private boolean isFrist;

    @Override
    protected void onActivityCreate(Bundle bundle) {
        setContentView(R.layout.activity_general);
        showProgress();
        // The bound fields stay null until this call, and initView dereferences refreshLayout and
        // recycle.
        ButterKnife.bind(this);


    }

    @Override
    protected void initView() {
        isFrist = true;
        setBack();
        setTitle("库存扣减");
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Only pull-down refresh is used, because getData loads the whole list in one request and
        // has no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                refreshLayout.finishRefresh();
            }
        });
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // Tapping the error row shows progress and calls autoRefresh. That fires the
        // OnRefreshListener set in initView, which calls getData again.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无数据");
        itemDel = new CreateHolderDelegate<GoodsManagerInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<GoodsManagerInfoBean>(view) {
                    @Override
                    protected void bindView(final GoodsManagerInfoBean bean) {
                        RelativeLayout relativeLayout = itemView.findViewById(R.id.rl_item);
                        ImageView ivYes = itemView.findViewById(R.id.iv_yes);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        // The check mark shows only on the entry whose choose flag is set. After a
                        // tap, exactly one entry has that flag.
                        ivYes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tvName.setText(bean.getTitle());
                        // Mark the tapped entry as chosen and return it to the caller
                        relativeLayout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // This loop variable shadows the bound entry only inside the loop.
                                // After the loop, bean again means the tapped entry.
                                for (GoodsManagerInfoBean bean : goodsManagerInfoBeans) {
                                    bean.setChoose(false);
                                }
                                bean.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                // The caller reads the tapped entry through the extras "type_id"
                                // and "type_name", sent back with RESULT_OK.
                                intent.putExtra("type_id", bean.getId());
                                intent.putExtra("type_name", bean.getTitle());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }
        };
        // Adds one filler row using the del_text layout. bindView sets nothing, so the row shows
        // only that layout's own content.
        stringDel = new CreateHolderDelegate<String>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String bean) {
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_text;
            }
        };
        // All four delegates must be injected here, or the adapter has no way to draw the rows
        // that getData puts into them.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(stringDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    public void getData() {
        // Requests the list with the argument 3. The response is handled in onSuccess or onError.
        ApiManager.getGoodsManagerInfo(3, new OnRequestSubscribe<BaseBean<List<GoodsManagerInfoBean>>>() {

            @Override
            public void onSuccess(BaseBean<List<GoodsManagerInfoBean>> parseData) {
                // All four delegates are cleared first, so an error or empty row from an earlier
                // call cannot stay next to fresh data.
                nodata.clearAll();
                itemDel.clearAll();
                erroDel.clearAll();
                stringDel.clearAll();
                // The cast assumes the response list is an ArrayList, so it can be kept in the
                // field.
                goodsManagerInfoBeans = (ArrayList<GoodsManagerInfoBean>) parseData.getData();
                // For example, two entries give two item rows plus one text row. A null or empty
                // list gives only the placeholder row.
                if (goodsManagerInfoBeans != null && goodsManagerInfoBeans.size() > 0) {
                    itemDel.cleanAfterAddAllData(goodsManagerInfoBeans);
                    stringDel.cleanAfterAddData("");
                } else {
                    nodata.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // The error row appears only while isFrist is true. The toast from
                // parsingException is shown on every failure.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }
}
