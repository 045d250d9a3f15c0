/*
 * Lists goods with paging and a keyword search, and returns the tapped product's id, title,
 * mail_package value and specification list to the caller with RESULT_OK. initView wires the title
 * bar, the right-hand button, pull-to-refresh, load-more and a watcher on the search box, then
 * builds the adapter and loads page 1. getData shares the page counter p, the keyword, the
 * accumulated listBeans and the isFrist flag across calls, and fills one of three delegates:
 * error, empty or goods rows. The right-hand button's label, kept in right, decides whether
 * tapping it searches or closes the screen.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.sc.qianlian.tumi.business.bean.GoodsListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsActivity extends BaseActivity {
    @Bind(R.id.ed_serach)
    EditText edSerach;
    @Bind(R.id.m_tv_right)
    TextView mTvRight;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<GoodsListBean> itemDel;
    /**
     * Error row shown only when the first load fails; tapping it opens LoadDialog and triggers a
     * pull-to-refresh, which reloads page 1.
     */
    private CreateHolderDelegate<String> erroDel;
    /**
     * Placeholder row shown when page 1 comes back empty or null.
     */
    private CreateHolderDelegate<String> nodata;
    private List<GoodsListBean> listBeans;
    /**
     * Current page, starting at 1; onError steps it back when a load-more fails.
     */
    private int p = 1;
    private int rows = 20;
    /**
     * Search text sent with every page; it is taken from the box only when page 1 is requested.
     */
    private String keyword = "";
    /**
     * Current label of mTvRight; while it is 取消 a tap closes the screen, otherwise the tap reloads
     * page 1 with the box's text.
     */
    private String right = "取消";
    /**
     * True until the first successful response; only while it holds does a failure show the error
     * row.
     */
    private boolean isFrist;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_goods);
        ButterKnife.bind(this);
        // Closed by dismissProgress in getData's onFinished.
        showProgress();
    }


    @Override
    protected void initView() {
        listBeans = new ArrayList<>();
        isFrist = true;
        setTitle("选择商品");
        setBack();
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        bar_line.setVisibility(View.GONE);
        mTvRight.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                if (!right.equals("取消")) {
                    getData(true);
                } else {
                    finish();
                }
            }
        });
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The header closes at once; the rows change later in onSuccess.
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
        edSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits only relabel the button; nothing is fetched until it is tapped or the list
                // is refreshed, and both of those read the box again.
                if (SafeUtil.isStrSafe(edSerach.getText().toString())) {
                    right = "搜索";
                } else {
                    right = "取消";
                }
                mTvRight.setText(right);

            }
        });
        initAdapter();
        getData(true);
    }

    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                LoadDialog.showDialog(ChooseGoodsActivity.this);
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_care, "暂无商品呢~");
        itemDel = new CreateHolderDelegate<GoodsListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<GoodsListBean>(view) {
                    @Override
                    protected void bindView(GoodsListBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_number = itemView.findViewById(R.id.tv_number);
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        LinearLayout ll_btn = itemView.findViewById(R.id.ll_btn);
                        View line = itemView.findViewById(R.id.line);
                        GlideLoad.GlideLoadImgRadius(bean.getImg_one(), iv_img);
                        tv_name.setText("" + bean.getTitle());
                        tv_price.setText("" + bean.getPrice());
                        tv_number.setText("销量：" + bean.getSold_num() + "    库存：" + bean.getCommodity_stock());
                        // Picking needs no row actions, so the divider and the button bar of the
                        // item layout are hidden.
                        line.setVisibility(View.GONE);
                        ll_btn.setVisibility(View.GONE);
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("goods_id",bean.getId());
                                intent.putExtra("goods_name",bean.getTitle());
                                intent.putExtra("goods_mail",bean.getMail_package());
                                // The cast needs getCommodity_specification to return an ArrayList
                                // at runtime, and putParcelableArrayListExtra needs its items to
                                // be Parcelable.
                                intent.putParcelableArrayListExtra("list", (ArrayList) bean.getCommodity_specification());
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_activity_item;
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
     * Loads one page of goods for the current keyword: refresh resets p to 1 and replaces the
     * rows, while load-more bumps p and appends. If a load-more fails, onError steps p back, so
     * after pages 1 and 2 a failed request for page 3 leaves p at 2.
     */
    private void getData(boolean refresh) {
        if (refresh) {
            p = 1;
        } else {
            p++;
        }
        // Page 1 takes the text in the search box; load-more keeps the query of that first page.
        if (refresh) {
            keyword = edSerach.getText().toString();
        }
        ApiManager.getGoodsList(keyword, p, rows, new OnRequestSubscribe<BaseBean<List<GoodsListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GoodsListBean>> bean) {
                isFrist=false;
                // Any success clears both placeholder rows so neither stays beside the goods.
                erroDel.clearAll();
                nodata.clearAll();
                List<GoodsListBean> beanList=bean.getData();
                if (beanList != null) {
                    if (refresh) {
                        if (beanList != null && beanList.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // Keeps the response's own list rather than a copy, so later pages are
                            // appended to it.
                            listBeans = beanList;
                            itemDel.cleanAfterAddAllData(listBeans);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (beanList != null && beanList.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            listBeans.addAll(beanList);
                            // The full accumulated list is handed over again, not just the new
                            // page.
                            itemDel.cleanAfterAddAllData(listBeans);
                        } else {
                            // An empty later page leaves the shown goods in place and only stops
                            // further load-more.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A null data field is treated like an empty page.
                    refreshLayout.setEnableLoadMore(false);
                    // Only a refresh swaps the rows for the empty row; a null later page keeps
                    // what is already shown.
                    if (refresh) {
                        itemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                if (!refresh) {
                    p--;
                }
                // After the first success, failures keep the current rows and only report the
                // error.
                if (isFrist){
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                dismissProgress();

            }
        });
    }

}
