/*
 * Shows the refund progress of a class order: initView reads order_id and qid from the intent,
 * sets up pull-to-refresh and a multi-delegate list, then getData requests the refund details
 * through ApiManager. A successful response fills a summary row and a timeline of entries, each
 * flagged first, center or end so the row binder can choose its icon and colors, and a status of 2
 * switches the first entry to the red style. A failure shows an error row only while no load has
 * yet succeeded. The isFrist and status fields are written by the request callbacks and read by
 * onError and the timeline binder.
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
import com.sc.qianlian.tumi.business.bean.ClassOrderBackBean;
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

public class ClassOrderBackDetailsActivity extends BaseActivity {
    /**
     * Last successful response; replaced on each success and left unchanged on error.
     */
    private ClassOrderBackBean bean;


    /**
     * Each delegate holds the items for one kind of row; getData clears or fills them and then
     * notifies the adapter once.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> noDataDel;
    private CreateHolderDelegate<ClassOrderBackBean.RefundInfoBean> topDel;
    private CreateHolderDelegate<ClassOrderBackBean.ListBean> logisticsDel;

    /**
     * -1 marks a missing intent extra; initView closes the screen if either id is -1.
     */
    private int order_id, qid;
    /**
     * Refund status copied from refund_info on success and read by the timeline binder; it starts
     * at 0 and keeps its old value when a response has no refund_info.
     */
    private int status;
    private BaseAdapter baseAdapter;
    /**
     * True until the first successful response; onError shows the error row only while it is true.
     */
    private boolean isFrist;
    @Bind(R.id.show_view)
    View showView;

    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        // This progress indicator is dismissed in getData's onFinished callback.
        showProgress();
    }

    @Override
    protected void initView() {
        isFrist = true;
        order_id = getIntent().getIntExtra("order_id", -1);
        qid = getIntent().getIntExtra("qid", -1);
        // Both ids are required, e.g. an intent with order_id 5 but no qid gives qid -1 and the
        // screen finishes with a toast.
        if (order_id != -1 && qid != -1) {
            setTitle("退款进度");
            setBack();

            RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);

            // Only pull-down refresh is used; getData always reloads the whole record.
            refreshLayout.setEnableLoadMore(false);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    getData();
                    // The indicator is stopped right after the request starts, not in a callback,
                    // so it does not wait for the response.
                    refreshLayout.finishRefresh();
                }
            });


            initAdapter();
            getData();
        } else {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
        }
    }

    private void initAdapter() {

        // Retry row: shows the progress again and repeats the request; onFinished hides it.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                getData();
            }
        });

        noDataDel = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata
                , "暂无相关数据哦~");
        /**
         * ************************************ 数据展示 ************************************
         */
        topDel = new CreateHolderDelegate<ClassOrderBackBean.RefundInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderBackBean.RefundInfoBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderBackBean.RefundInfoBean bean) {
                        // Views are looked up again on every bind rather than cached in the
                        // holder.
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_user = itemView.findViewById(R.id.tv_user);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);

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


        logisticsDel = new CreateHolderDelegate<ClassOrderBackBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderBackBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderBackBean.ListBean bean) {
                        TextView tv_title = itemView.findViewById(R.id.tv_title);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        tv_title.setText(bean.getCont() + "");
                        tv_time.setText(bean.getHappen_time() + "");

                        // getData sets exactly one of the three flags on each entry, so every bind
                        // resets icon and both colors and a recycled row keeps no style from a
                        // previous entry. Status 2 gives the first entry the red error icon and
                        // red text; other statuses give it the green icon.
                        if (status==2){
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
                        }else {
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



        // The four delegates are registered with one adapter, which also sets the layout manager
        // on the list.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(logisticsDel);
        baseAdapter.injectHolderDelegate(noDataDel);

        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        ApiManager.getClassOrderBackDetails(order_id, qid, new OnRequestSubscribe<BaseBean<ClassOrderBackBean>>() {

            @Override
            public void onSuccess(BaseBean<ClassOrderBackBean> bean) {
                // After any success, later failures only toast and keep the shown data.
                isFrist = false;
                // Error and empty rows are cleared before content is added so they never show
                // alongside it.
                erroDel.clearAll();
                noDataDel.clearAll();

                if (bean.getData() != null) {
                    ClassOrderBackDetailsActivity.this.bean = bean.getData();
                    if (ClassOrderBackDetailsActivity.this.bean.getRefund_info() != null) {
                        // Status is stored before notifyDataSetChanged so the timeline binder
                        // reads the value for this response.
                        status=ClassOrderBackDetailsActivity.this.bean.getRefund_info().getStatus();
                        topDel.cleanAfterAddData(ClassOrderBackDetailsActivity.this.bean.getRefund_info());
                    }
                    if (ClassOrderBackDetailsActivity.this.bean.getList() != null && ClassOrderBackDetailsActivity.this.bean.getList().size() > 0) {
                        // Position decides the flag: with three entries index 0 is first, 1 center
                        // and 2 end; with one entry only first is set, and with two entries they
                        // are first and end.
                        for (int i=0;i<ClassOrderBackDetailsActivity.this.bean.getList().size();i++){
                            if (i==0){
                                ClassOrderBackDetailsActivity.this.bean.getList().get(i).setFrist(true);
                            }else if (i==ClassOrderBackDetailsActivity.this.bean.getList().size()-1){
                                ClassOrderBackDetailsActivity.this.bean.getList().get(i).setEnd(true);
                            }else {
                                ClassOrderBackDetailsActivity.this.bean.getList().get(i).setCenter(true);
                            }
                        }
                        // Replaces the previous timeline items; an empty or null list clears them
                        // instead.
                        logisticsDel.cleanAfterAddAllData(ClassOrderBackDetailsActivity.this.bean.getList());
                    } else {
                        logisticsDel.clearAll();
                    }
                } else {
                    // With no data object only the empty-state row remains; its item is an empty
                    // string that serves as a placeholder.
                    topDel.clearAll();
                    logisticsDel.clearAll();
                    noDataDel.cleanAfterAddData("");
                }
                // A single refresh after all delegates are updated.
                baseAdapter.notifyDataSetChanged();
            }


            @Override
            public void onError(Exception e) {
                // The error row replaces nothing else; before the first success the list has no
                // content to keep.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Hides the progress shown at creation or by the retry row.
                dismissProgress();
            }
        });
    }

}
