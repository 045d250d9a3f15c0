/*
 * Shows the refund progress of one order, identified by the order_id and qid intent extras, as a
 * list in a RecyclerView. The list is driven by a single BaseAdapter with four holder delegates:
 * an error row, the refund information header, the logistics steps and an empty-data row. Only
 * getData fills them. Its success callback stores the refund status, marks each logistics entry as
 * first, center or end, and then notifies the adapter. The logistics holders read that stored
 * status when they bind. Pull-to-refresh and the error row's click both call getData again.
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
import com.sc.qianlian.tumi.business.bean.ActivityOrderBackBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ActivityOrderBackDetailsActivity extends BaseActivity {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Stays true until the first successful response. While it is true, onError replaces the list
     * with the error row. After that, a failed refresh keeps the shown data and only shows a
     * toast.
     */
    private boolean isFrist;//判断是否是第一次加载
    private int order_id;

    private CreateHolderDelegate<String> erroDel;//加载错误
    private CreateHolderDelegate<String> noDataDel;//没有数据
    private CreateHolderDelegate<ActivityOrderBackBean.RefundInfoBean> topDel;//顶部退款信息
    private CreateHolderDelegate<ActivityOrderBackBean.ListBean> logisticsDel;//物流信息

    private BaseAdapter baseAdapter;

    private ActivityOrderBackBean bean;

    private int qid;
    /**
     * Copied from the refund info on each successful load and read by the logistics holders at
     * bind time. It keeps 0 if no refund info has arrived yet.
     */
    private int status;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        // This progress indicator is dismissed in getData's onFinished, after either success or
        // error.
        showProgress();
    }

    @Override
    protected void initView() {

        isFrist = true;
        order_id = getIntent().getIntExtra("order_id", -1);
        qid = getIntent().getIntExtra("qid", -1);
        // -1 is the default for a missing extra. If either id is missing, the method returns
        // early, so the refresh layout and adapter are never set up and no request is sent.
        if (order_id == -1 || qid == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }
        setTitle("退款进度");
        setBack();
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Only pull-down refresh is used, because the whole detail comes back in one response.
        refreshLayout.setEnableLoadMore(false); //禁止上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData();
                // The header closes as soon as the request is sent. The list itself changes later,
                // when onSuccess calls notifyDataSetChanged.
                refreshlayout.finishRefresh(); //发请求了来之前就调用了

            }
        });

        initAdapter();

        getData();
    }

    private void initAdapter() {
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {

            @Override
            public void singleClick(View v) {
                // Retry from the error row: show progress again and refetch. onFinished hides the
                // progress afterwards.
                showProgress();
                getData();
            }
        });
        // Filled only when the response's data is null.
        noDataDel = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无相关数据哦~");
        topDel = new CreateHolderDelegate<ActivityOrderBackBean.RefundInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ActivityOrderBackBean.RefundInfoBean>(view) {
                    @Override
                    protected void bindView(ActivityOrderBackBean.RefundInfoBean bean) {
                        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                        TextView tv_user = (TextView) itemView.findViewById(R.id.tv_user);
                        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);

                        // The amount is shown after a yuan sign. The other fields are concatenated
                        // with an empty string so that non-string values become text.
                        tv_price.setText("￥" + bean.getRefund_amount());
                        tv_user.setText(bean.getRefund_account() + "");
                        tv_time.setText(bean.getPayment_date() + "");
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_back_info;
            }
        };
        logisticsDel = new CreateHolderDelegate<ActivityOrderBackBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ActivityOrderBackBean.ListBean>(view) {
                    @Override
                    protected void bindView(ActivityOrderBackBean.ListBean bean) {
                        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                        ImageView iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                        tv_title.setText(bean.getCont() + "");
                        tv_time.setText(bean.getHappen_time() + "");

                        // The stored status decides the colour scheme for the whole list. With
                        // status 2, the first step gets the error icon and red text. The branches
                        // below depend on the first, center and end flags set in getData.
                        if (status == 2) {
                            // status 2 marks the first step in red with the error icon
                            if (bean.isFrist()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_frist_erro));
                                tv_title.setTextColor(getResources().getColor(R.color.red));
                                tv_time.setTextColor(getResources().getColor(R.color.red));
                            }
                            if (bean.isEnd()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_end));
                                tv_title.setTextColor(getResources().getColor(R.color.gray));
                                tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                            }
                            if (bean.isCenter()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_center));
                                tv_title.setTextColor(getResources().getColor(R.color.gray));
                                tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                            }
                        } else {
                            // For any other status, the first step uses the normal icon with green
                            // text. Middle and last steps look the same in both schemes.
                            if (bean.isFrist()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_frist));
                                tv_title.setTextColor(getResources().getColor(R.color.green));
                                tv_time.setTextColor(getResources().getColor(R.color.green));
                            }
                            if (bean.isEnd()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_end));
                                tv_title.setTextColor(getResources().getColor(R.color.gray));
                                tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                            }
                            if (bean.isCenter()) {
                                iv_img.setBackground(getResources().getDrawable(R.mipmap.icon_wuliu_center));
                                tv_title.setTextColor(getResources().getColor(R.color.gray));
                                tv_time.setTextColor(getResources().getColor(R.color.gray_text));
                            }
                        }

                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_logistics_item;
            }
        };


        // All four delegates share this adapter. Which rows appear depends on which delegates
        // currently hold data, and each delegate is cleared or refilled by getData.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(logisticsDel);
        baseAdapter.injectHolderDelegate(noDataDel);

        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }


    private void getData() {
        // Requests the refund detail for order_id and qid. On success the callback rebuilds the
        // delegates; on error it may show the error row. onFinished runs in both cases.
        ApiManager.getActivityOrderBackDetails(order_id, qid, new OnRequestSubscribe<BaseBean<ActivityOrderBackBean>>() {

            @Override
            public void onSuccess(BaseBean<ActivityOrderBackBean> orderBackBeanBaseBean) {
                isFrist = false;
                // Removes any error row from an earlier failure, so a successful retry replaces
                // it.
                erroDel.clearAll();

                if (orderBackBeanBaseBean.getData() != null) {
                    bean = orderBackBeanBaseBean.getData();
                    noDataDel.clearAll();

                    //退款信息
                    if (bean.getRefund_info() != null) {
                        // The status is set before notifyDataSetChanged below, so the rebound
                        // logistics rows use the new value.
                        status = bean.getRefund_info().getStatus();
                        topDel.cleanAfterAddData(bean.getRefund_info());
                    }

                    if (bean.getList() != null && bean.getList().size() > 0) {
                        for (int i = 0; i < bean.getList().size(); i++) {
                            // The flags are set per position. Three entries become first, center,
                            // end; two entries become first, end; one entry becomes only first,
                            // because the i == 0 branch is tested before the last-index branch.
                            if (i == 0) {
                                // 设置第一个元素为true
                                bean.getList().get(i).setFrist(true);
                            } else if (i == bean.getList().size() - 1) {
                                // 设置第最后一个元素为true
                                bean.getList().get(i).setEnd(true);
                            } else {
                                bean.getList().get(i).setCenter(true);
                            }
                        }
                        logisticsDel.cleanAfterAddAllData(bean.getList());
                    } else {
                        // An empty or absent list clears the steps shown by a previous load.
                        logisticsDel.clearAll();
                    }

                } else {
                    // Null data shows the empty row with an empty-string item.
                    noDataDel.cleanAfterAddData("");
                }

                // A single full refresh after all delegates are updated, instead of separate
                // per-delegate notifications.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception result) {
                // The error row is shown only before any success. Otherwise the current content
                // stays on screen.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }

                // The exception is always reported as a toast, on first load and on refresh alike.
                NToast.parsingException(result);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }
}
