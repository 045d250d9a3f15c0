/*
 * Shows the logistics tracking for one package of a market order in a pull-to-refresh list. The
 * fragment is created with a package index and a package status, and initData reads them back from
 * its arguments. initView sets up the refresh layout, builds the adapter and sends the first
 * request. getData sends the host activity's order_id with those two values, then fills a header
 * delegate with the carrier summary and a list delegate with the tracking entries, or shows an
 * empty-state row. The isFrist flag decides whether a failed request replaces the list with an
 * error row.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MarketOrderLogisticsActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.MarketOrderLogisticsBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Describe:物流信息
 */
public class MarketOrderLogisticsFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private BaseAdapter baseAdapter;
    /**
     * Four delegates share one adapter. The error row and the empty-state row each hold a
     * placeholder string, the header holds the whole response, and the list rows hold its entries.
     */
    private CreateHolderDelegate<String> noDataDel, erroDel;
    private CreateHolderDelegate<MarketOrderLogisticsBean.ListBean> logisticsDel;
    private CreateHolderDelegate<MarketOrderLogisticsBean> topDel;
    /**
     * Package index and status are sent with every request. Each defaults to -1 when its argument
     * key is missing, and both stay 0 when the fragment has no arguments at all.
     */
    private int index;
    /**
     * Holds the latest response. List rows read its delivery status when they draw the first
     * entry, so it must be set before they bind.
     */
    private MarketOrderLogisticsBean bean;
    /**
     * True from initData until the first successful response; after that, a failed request only
     * shows a toast and keeps the rows already shown.
     */
    private boolean isFrist;
    private int baoguostatus;

    /**
     * Stores both values in the arguments bundle under the same keys that initData reads.
     */
    public static Fragment create(int index, int baoguostatus) {
        MarketOrderLogisticsFragment fragment = new MarketOrderLogisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("baoguostatus", baoguostatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        isFrist = true;
        if (getArguments() != null) {
            index = getArguments().getInt("index", -1);
            baoguostatus = getArguments().getInt("baoguostatus", -1);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Only pull-to-refresh stays active, because getData always loads the full tracking in one
        // response and there is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // The refresh header is finished right after the request is sent, not when the
                // response arrives; onSuccess draws the result later.
                refreshLayout.finishRefresh();
            }
        });
        // initAdapter must run before getData, because both request callbacks use the delegates
        // and the adapter that it creates.
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // Tapping the error row shows the loading dialog and requests again; onFinished then calls
        // LoadDialog.checkDialog.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                getData();
            }
        });
        noDataDel = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无相关数据~");
        topDel = new CreateHolderDelegate<MarketOrderLogisticsBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<MarketOrderLogisticsBean>(v) {
                    @Override
                    protected void bindView(MarketOrderLogisticsBean bean) {
                        TextView tv_status = itemView.findViewById(R.id.tv_status);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_phone = itemView.findViewById(R.id.tv_phone);
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        GlideLoad.GlideLoadImgRadius(bean.getImg(), iv_img);
                        // Maps delivery status codes "1" to "6" to text labels; for any other
                        // code, this method sets no status text.
                        if (bean.getDeliverystatus().equals("1")) {
                            tv_status.setText("运输中");
                        } else if (bean.getDeliverystatus().equals("2")) {
                            tv_status.setText("正在派件");
                        } else if (bean.getDeliverystatus().equals("3")) {
                            tv_status.setText("已签收");
                        } else if (bean.getDeliverystatus().equals("4")) {
                            tv_status.setText("派送失败");
                        } else if (bean.getDeliverystatus().equals("5")) {
                            tv_status.setText("待揽件");
                        } else if (bean.getDeliverystatus().equals("6")) {
                            tv_status.setText("自提");
                        }
                        tv_name.setText(bean.getExpName() + "：" + bean.getNumber());
                        SpannableStringBuilder s = new SpannableStringBuilder("官方电话：" + bean.getExpPhone());
                        // The span covers characters 0 to 5, which is exactly the five-character
                        // label 官方电话：. The label is drawn in grey #737373, and the phone number
                        // keeps the view's own colour.
                        s.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_phone.setText(s);
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_logistics_top;
            }
        };

        logisticsDel = new CreateHolderDelegate<MarketOrderLogisticsBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<MarketOrderLogisticsBean.ListBean>(v) {
                    @Override
                    protected void bindView(MarketOrderLogisticsBean.ListBean bean) {
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_content = itemView.findViewById(R.id.tv_content);
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        tv_content.setText(bean.getStatus() + "");
                        // Each space in the time string becomes a line break, so a time written as
                        // a date and a clock time shows on two lines.
                        tv_time.setText(bean.getTime().replace(" ", "\n") + "");
                        // The position flags set in onSuccess pick the style. The first entry
                        // takes its title from the fragment bean's delivery status and uses green
                        // text. The last entry is titled as shipped and drawn in grey. Middle
                        // entries are titled as in transit and also drawn in grey.
                        if (bean.isFrist()) {
                            if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("1")) {
                                tv_title.setText("运输中");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("2")) {
                                tv_title.setText("正在派件");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("3")) {
                                tv_title.setText("已签收");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("4")) {
                                tv_title.setText("派送失败");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("5")) {
                                tv_title.setText("待揽件");
                            } else if (MarketOrderLogisticsFragment.this.bean.getDeliverystatus().equals("6")) {
                                tv_title.setText("自提");
                            }
                            iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_frist));
                            tv_title.setTextColor(getResources().getColor(R.color.green));
                            tv_content.setTextColor(getResources().getColor(R.color.green));
                            tv_time.setTextColor(getResources().getColor(R.color.green));
                        }
                        if (bean.isEnd()) {
                            tv_title.setText("买家已发货");
                            iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_end));
                            tv_title.setTextColor(getResources().getColor(R.color.gray));
                            tv_content.setTextColor(getResources().getColor(R.color.gray));
                            tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                        }
                        if (bean.isCenter()) {
                            tv_title.setText("运输中");
                            iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_center));
                            tv_title.setTextColor(getResources().getColor(R.color.gray));
                            tv_content.setTextColor(getResources().getColor(R.color.gray));
                            tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                        }
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_logistics_item;
            }
        };

        // One adapter holds all four delegates. The callbacks replace each delegate's data, and a
        // single notifyDataSetChanged then redraws the list.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(logisticsDel);
        baseAdapter.injectHolderDelegate(noDataDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);


    }

    private void getData() {
        // The host must be MarketOrderLogisticsActivity, since the cast reads its order_id and
        // would throw under any other activity.
        ApiManager.getMarketOrderLogistics(((MarketOrderLogisticsActivity) getActivity()).order_id, baoguostatus, index,
                new OnRequestSubscribe<BaseBean<MarketOrderLogisticsBean>>() {
                    @Override
                    public void onSuccess(BaseBean<MarketOrderLogisticsBean> data) {
                        // Clearing the flag here means later failures keep the rows already shown.
                        isFrist = false;
                        erroDel.clearAll();
                        if (data.getData() != null) {
                            bean = data.getData();
                            topDel.cleanAfterAddData(bean);
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                // Marks each entry by its position. With three entries, index 0 is
                                // first, 1 is center and 2 is end. With one entry, it is marked
                                // only first, because index 0 is checked before the last-index
                                // test. With two entries, they are first and end, with no center.
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    if (i == 0) {
                                        bean.getList().get(i).setFrist(true);
                                    } else if (i == bean.getList().size() - 1) {
                                        bean.getList().get(i).setEnd(true);
                                    } else {
                                        bean.getList().get(i).setCenter(true);
                                    }
                                }
                                logisticsDel.cleanAfterAddAllData(bean.getList());
                                noDataDel.clearAll();
                            } else {
                                // When the list is empty or missing, the header still shows the
                                // carrier summary, the tracking rows are cleared and the
                                // empty-state row gets a placeholder.
                                logisticsDel.clearAll();
                                noDataDel.cleanAfterAddData("");
                            }
                        } else {
                            // With no data at all, the header and rows are cleared and only the
                            // empty-state row remains.
                            topDel.clearAll();
                            logisticsDel.clearAll();
                            noDataDel.cleanAfterAddData("");
                        }
                        baseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Before any success, the error row and its retry click replace the list.
                        // After that, NToast reports every exception.
                        if (isFrist) {
                            erroDel.cleanAfterAddData("");
                            baseAdapter.notifyDataSetChanged();
                        }
                        NToast.parsingException(e);
                    }

                    @Override
                    public void onFinished() {
                        // This checks the loading dialog that a tap on the error row opened before
                        // retrying.
                        LoadDialog.checkDialog();
                    }
                });

    }
}
