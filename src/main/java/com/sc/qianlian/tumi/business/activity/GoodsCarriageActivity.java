/*
 * Lists options fetched from the server in a pull-to-refresh list. It returns the option the user
 * taps to the caller as type_id and type_name with RESULT_OK, then closes. initView sets up the
 * refresh layout, then calls initAdapter, then getData; the adapter must exist before getData,
 * whose callbacks fill its delegates and notify it. The adapter holds three row kinds: an error
 * row, an empty-state row and option rows. Each successful response clears all three and adds only
 * one kind. isFrist makes the error row appear only while no load has succeeded yet.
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

/**
 * @Note: 商品结转
 */
public class GoodsCarriageActivity extends BaseActivity {

    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the list from the latest successful response; a row click walks it to clear every
     * other choice.
     */
    ArrayList<GoodsManagerInfoBean> goodsManagerInfoBeans;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<GoodsManagerInfoBean> itemDel;
    private CreateHolderDelegate<String> nodata;
    /**
     * True until the first successful load.
     */
    private boolean isFrist;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        isFrist = true;
        setBack();
        setTitle("运费设置");
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more is off because getData takes no page argument and fetches the whole list in
        // one request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // finishRefresh runs as soon as the request is sent, so the header closes before
                // the response arrives.
                refreshLayout.finishRefresh();
            }
        });

        initAdapter();

        getData();
    }

    private void initAdapter() {
        // The error row's retry shows progress and calls autoRefresh, which reaches the same
        // onRefresh listener and so calls getData again.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无数据");
        itemDel = new CreateHolderDelegate<GoodsManagerInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder<GoodsManagerInfoBean> onCreateHolder(View view) {
                return new BaseViewHolder<GoodsManagerInfoBean>(view) {
                    @Override
                    protected void bindView(GoodsManagerInfoBean data) {
                        RelativeLayout rl_item = itemView.findViewById(R.id.rl_item);
                        ImageView iv_yes = itemView.findViewById(R.id.iv_yes);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        // The check mark shows only on items whose choose flag is set.
                        iv_yes.setVisibility(data.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(data.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Clearing every flag first leaves exactly one item chosen. The
                                // tapped item is then marked and the list redrawn before the
                                // result is set and the screen closes.
                                for (GoodsManagerInfoBean bean : goodsManagerInfoBeans) {
                                    bean.setChoose(false);
                                }
                                data.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                // 数据返回
                                Intent intent = new Intent();
                                // The caller reads these two extras from the result intent;
                                // setResult comes before finish so that the result is delivered.
                                intent.putExtra("type_id", data.getId());
                                intent.putExtra("type_name", data.getTitle());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                };
            }
        };

        // All three delegates are registered before the adapter is attached, and setLayoutManager
        // gives recycle its layout manager.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }

    public void getData() {
        ApiManager.getGoodsManagerInfo(4, new OnRequestSubscribe<BaseBean<List<GoodsManagerInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GoodsManagerInfoBean>> data) {
                isFrist = false;
                // Emptying all three delegates first means a refresh never leaves an old error
                // row, empty row or stale items beside the new content.
                nodata.clearAll();
                itemDel.clearAll();
                erroDel.clearAll();
                goodsManagerInfoBeans = (ArrayList<GoodsManagerInfoBean>) data.getData();
                // A null or empty list shows the single empty-state row instead of items; for
                // example, zero items gives one "no data" row.
                if (goodsManagerInfoBeans != null && goodsManagerInfoBeans.size() > 0) {
                    itemDel.cleanAfterAddAllData(goodsManagerInfoBeans);
                } else {
                    nodata.cleanAfterAddData(""); // 暂无数据
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // Before any success, the error row replaces the content. After a success, the
                // last list stays on screen and only the toast appears.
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
