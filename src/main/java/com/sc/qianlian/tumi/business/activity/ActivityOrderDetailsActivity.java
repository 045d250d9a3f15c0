/*
 * Shows the details of one activity order as a pull-to-refresh list of sections, fetched by the
 * order id passed in the launching intent. initView reads the id, sets up the title bar and
 * refresh layout, builds the adapter and starts the first request. getData runs again on
 * pull-to-refresh and on the error row's retry click. A successful response is stored in the bean
 * field and split into parts for separate row delegates: order info, goods, coupon codes and shop.
 * The order-info row and the call action read that stored bean rather than their own row data, so
 * they rely on a load having succeeded.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sc.qianlian.tumi.business.bean.ActivityOrderDetailsBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ActivityOrderDetailsActivity extends BaseActivity {

    /**
     * Package-private because the view binder in this package assigns these three fields directly;
     * they are null until ButterKnife.bind runs in onActivityCreate.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * True until the first successful response; onError shows the full-screen error row only while
     * it is still true, so a failed refresh after a good load keeps the old content and only shows
     * a toast.
     */
    private boolean isFrist;
    private BaseAdapter baseAdapter;
    /**
     * Order id from the launching intent, where -1 means none was passed; it is sent with every
     * request and forwarded to the refund details screen.
     */
    private int order_id;

    /**
     * Latest successful response, null until one arrives; the order-info row reads it for the
     * refund deadline and callUser reads it for the shop number.
     */
    private ActivityOrderDetailsBean bean;
    /**
     * One delegate per list section, each filled through cleanAfterAddData in getData; the coupon
     * delegate takes the whole response because its rows are built from the full code list.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<ActivityOrderDetailsBean.GoodsBean> goodsDel;
    private CreateHolderDelegate<ActivityOrderDetailsBean> couponsDel;
    private CreateHolderDelegate<ActivityOrderDetailsBean.ShopBean> userDel;
    private CreateHolderDelegate<ActivityOrderDetailsBean.OrderInfoBean> orderDel;

    @Override
    protected void onActivityCreate(Bundle bundle) {
        // The layout must be set before ButterKnife.bind so the three bound views can be found;
        // the progress shown here is dismissed when the first request finishes.
        setContentView(R.layout.activity_general);
        showProgress();
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        isFrist = true;

        // Without an order id no request can be made, so the screen closes with a toast; the early
        // return skips the title bar, refresh and adapter setup and the request.
        order_id = getIntent().getIntExtra("order_id", -1);
        if (order_id == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }

        setBack();
        setTitle("订单详情");

        // The title bar gets a more icon on the right, no bottom line and a transparent
        // background, and showView is hidden.
        iv_right_sec.setImageResource(R.mipmap.icon_black_more);
        bar_line.setVisibility(View.GONE);
        showView.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Only pull-to-refresh is used, since the details of one order have no further pages to
        // load.
        refreshLayout.setEnableLoadMore(false);
        // Each pull starts a new request and ends the refresh animation at once, while the request
        // is still running; the list changes later, in getData's callbacks.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                refreshLayout.finishRefresh();
            }
        });

        //adapter
        initAdapter();

        //get data
        getData();
    }

    //init adapter
    private void initAdapter() {
        // Retry row shown when the first load fails; tapping it shows the progress again and
        // repeats the request.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                getData();
            }
        });

        // Goods row for the order's goods item: cover image, name, quantity and price.
        goodsDel = new CreateHolderDelegate<ActivityOrderDetailsBean.GoodsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_goods;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ActivityOrderDetailsBean.GoodsBean>(v) {
                    @Override
                    protected void bindView(ActivityOrderDetailsBean.GoodsBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_number = itemView.findViewById(R.id.tv_number);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        View view_line = itemView.findViewById(R.id.line);
                        LinearLayout ll_server = itemView.findViewById(R.id.ll_server);

                        //填充数据
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), iv_img, true);
                        // Concatenating with an empty string turns a null name into the text null
                        // instead of failing; the same pattern recurs in the other rows.
                        tv_name.setText(bean.getGoods_name() + "");
                        tv_number.setText("数量:" + bean.getGoods_num());
                        tv_price.setText("￥" + bean.getGoods_price());

                        // The service block and bottom line in this row layout are not used for
                        // activity orders, so both are hidden on every bind.
                        ll_server.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                    }
                };
            }
        };

        // Coupon-code row: a single list item whose contents are per-code rows created in code
        // inside ll_code.
        couponsDel = new CreateHolderDelegate<ActivityOrderDetailsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_coupnes;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ActivityOrderDetailsBean>(v) {
                    @Override
                    protected void bindView(ActivityOrderDetailsBean bean) {
                        LinearLayout ll_code = itemView.findViewById(R.id.ll_code);

                        // The rows are added by hand, so earlier children are removed first;
                        // without this, binding the holder again, for example after a refresh,
                        // would append a second set of code rows.
                        ll_code.removeAllViews();
                        // Worked example: with three codes the loop adds row 1, a divider, row 2,
                        // a divider and row 3, five children in all, each row labelled with its
                        // one-based index.
                        for (int i = 0; i < bean.getCode().size(); i++) {
                            //内容部文本的布局
                            LinearLayout.LayoutParams param_text = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1
                            );

                            // The code text uses the weighted params above, so it takes the width
                            // left after the status text, which ends up at the end of the row.
                            TextView tv = new TextView(ActivityOrderDetailsActivity.this);
                            StringBuffer sb = new StringBuffer(bean.getCode().get(i).getQ_code()
                            );
                            tv.setText("券码" + (i + 1) + "：" + sb.toString());
                            tv.setTextSize(15);
                            tv.setLayoutParams(param_text);

                            TextView tv_status = new TextView(ActivityOrderDetailsActivity.this);
                            tv_status.setTextSize(14);
                            // Status picks the label and colours: 0 unused, 1 consumed, 2 refund
                            // in progress, 3 refunded, 4 expired; any other value leaves the
                            // status text empty with default colours. status and qid are read by
                            // the click listener below, so they must not be reassigned.
                            int status = bean.getCode().get(i).getStatus();
                            int qid = bean.getCode().get(i).getQid();

                            //状态
                            if (status == 0) { //未使用
                                tv_status.setText("未使用");

                                tv.setTextColor(getResources().getColor(R.color.black_333));
                                tv_status.setTextColor(getResources().getColor(R.color.black_333));
                                tv_status.setCompoundDrawables(null, null, null, null);
                            } else if (status == 1) {  //已使用

                                tv_status.setText("已消费");
                                tv.setTextColor(getResources().getColor(R.color.gray_9b));
                                tv_status.setTextColor(getResources().getColor(R.color.gray_9b));
                                tv_status.setCompoundDrawables(null, null, null, null);
                            } else if (status == 2) {  //退款中

                                tv_status.setText("退款中");
                                tv.setTextColor(getResources().getColor(R.color.black_333));
                                tv_status.setTextColor(getResources().getColor(R.color.red));

                                Drawable leftDrawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                // setCompoundDrawables draws a drawable only within its bounds, so
                                // the bounds are set to its minimum size first; the third argument
                                // puts the arrow to the right of the status text.
                                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());

                                // A 16dp gap between the status text and the arrow, converted to
                                // pixels for this screen.
                                tv_status.setCompoundDrawablePadding(ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16));
                                tv_status.setCompoundDrawables(null, null, leftDrawable, null);
                            } else if (status == 3) {  //已退款
                                tv_status.setText("已退款");

                                tv.setTextColor(getResources().getColor(R.color.black_333));
                                tv_status.setTextColor(getResources().getColor(R.color.red));

                                Drawable leftDrawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());

                                tv_status.setCompoundDrawablePadding(ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16));
                                tv_status.setCompoundDrawables(null, null, leftDrawable, null);
                            } else if (status == 4) {  //已过期
                                tv_status.setText("已过期");

                                tv.setTextColor(getResources().getColor(R.color.black_333));
                                tv_status.setTextColor(getResources().getColor(R.color.black_333));
                                tv_status.setCompoundDrawables(null, null, null, null);
                            }

                            // Each code row is full width and 50dp tall, with 16dp horizontal
                            // padding and its children centred vertically.
                            LinearLayout.LayoutParams ll_item = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 50)
                            );

                            LinearLayout ll_inner = new LinearLayout(ActivityOrderDetailsActivity.this);
                            ll_inner.setPadding(ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16), 0,
                                    ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16), 0);
                            ll_inner.setOrientation(LinearLayout.HORIZONTAL);
                            ll_inner.setGravity(Gravity.CENTER_VERTICAL);
                            ll_inner.setLayoutParams(ll_item);
                            ll_inner.addView(tv);

                            //数据传递
                            ll_inner.setOnClickListener(new OnMyClickListener() {
                                // Only refund-in-progress (2) and refunded (3) codes react to a
                                // tap; both open the refund details screen with this order id and
                                // the code's qid, and every other status ignores the click.
                                @Override
                                public void singleClick(View v) {
                                    //订单跳转
                                    if (status == 2) {
                                        Intent intent = new Intent();
                                        intent.setClass(ActivityOrderDetailsActivity.this, ActivityOrderBackDetailsActivity.class);
                                        intent.putExtra("order_id", order_id);
                                        intent.putExtra("qid", qid);
                                        startActivity(intent);
                                    } else if (status == 3) {
                                        Intent intent = new Intent();
                                        intent.setClass(ActivityOrderDetailsActivity.this, ActivityOrderBackDetailsActivity.class);
                                        intent.putExtra("order_id", order_id);
                                        intent.putExtra("qid", qid);
                                        startActivity(intent);
                                    }
                                }
                            });

                            //添加状态文本
                            ll_inner.addView(tv_status);

                            //添加布局部分
                            ll_code.addView(ll_inner);

                            //填充分割线
                            if (bean.getCode().size() > 1 && i != (bean.getCode().size() - 1)) {
                                // Dividers go only between rows, never after the last one; each is
                                // 0.25dp high and inset 16dp on the left to line up with the row
                                // padding.
                                LinearLayout.LayoutParams param_line = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 0.25f)
                                );

                                param_line.setMargins(ScreenUtil.dp2px(ActivityOrderDetailsActivity.this, 16), 0, 0, 0);

                                LinearLayout line = new LinearLayout(ActivityOrderDetailsActivity.this);
                                line.setLayoutParams(param_line);
                                line.setBackgroundColor(getResources().getColor(R.color.line));

                                ll_code.addView(line);
                            }
                        }
                    }
                };
            }
        };

        // Shop row: head image with border, nickname, follow count and fan count, plus message and
        // call entries.
        userDel = new CreateHolderDelegate<ActivityOrderDetailsBean.ShopBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_user;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ActivityOrderDetailsBean.ShopBean>(v) {
                    @Override
                    protected void bindView(ActivityOrderDetailsBean.ShopBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_care = itemView.findViewById(R.id.tv_care);
                        TextView tv_fans = itemView.findViewById(R.id.tv_fans);
                        RelativeLayout rl_msg = itemView.findViewById(R.id.rl_msg);
                        RelativeLayout rl_call = itemView.findViewById(R.id.rl_call);

                        //填充数据
                        GlideLoad.GlideLoadCircleHeadWithBorder(bean.getShop_head(), iv_img);
                        tv_name.setText(bean.getShop_nickname() + "");
                        tv_care.setText("关注：" + bean.getShop_follow());
                        tv_fans.setText("粉丝：" + bean.getShop_fans());

                        //隐藏消息
                        rl_msg.setVisibility(View.GONE);
                        // The message entry is hidden and given a listener that does nothing.
                        rl_msg.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {

                            }
                        });

                        // Tapping call first asks for confirmation; only the confirm action runs
                        // callUser, which then closes the dialog held in askDialog.
                        rl_call.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showDialog("是否拨打用户电话？", "确认", "", new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        callUser();
                                        askDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                };
            }
        };

        // Order info row: order number, purchase time, quantity, then the price, discount, amount
        // payable, paid amount and commission, each money value prefixed with the yuan sign.
        orderDel = new CreateHolderDelegate<ActivityOrderDetailsBean.OrderInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ActivityOrderDetailsBean.OrderInfoBean>(v) {
                    @Override
                    protected void bindView(ActivityOrderDetailsBean.OrderInfoBean bean) {
                        TextView tv_order_sn_text = itemView.findViewById(R.id.tv_order_sn_text);
                        TextView tv_time_text = itemView.findViewById(R.id.tv_time_text);
                        TextView tv_number_text = itemView.findViewById(R.id.tv_number_text);
                        TextView tv_price_text = itemView.findViewById(R.id.tv_price_text);
                        TextView tv_youhui_price_text = itemView.findViewById(R.id.tv_youhui_price_text);
                        TextView tv_should_pric_text = itemView.findViewById(R.id.tv_should_pric_text);
                        TextView tv_final_price_text = itemView.findViewById(R.id.tv_final_price_text);
                        TextView tv_new_commission_text = itemView.findViewById(R.id.tv_new_commission_text);
                        TextView tv_copy = itemView.findViewById(R.id.tv_copy);
                        TextView tv_time = itemView.findViewById(R.id.tv_time);
                        TextView tv_pay_time = itemView.findViewById(R.id.tv_pay_time);

                        //填充数据
                        tv_order_sn_text.setText(bean.getOrder_sn() + "");
                        tv_time_text.setText(bean.getOrder_purchase_time() + "");

                        tv_number_text.setText(bean.getOrder_pay_num() + "");

                        tv_price_text.setText("￥" + bean.getOrder_price());
                        tv_youhui_price_text.setText("￥" + bean.getPreferential_amount());
                        tv_should_pric_text.setText("￥" + bean.getAmount_payable());
                        tv_final_price_text.setText("￥" + bean.getOrder_pay_money());
                        tv_new_commission_text.setText("￥" + bean.getNew_commission());

                        // Both time lines are set visible on every bind before their text is
                        // filled.
                        tv_time.setVisibility(View.VISIBLE);
                        tv_pay_time.setVisibility(View.VISIBLE);

                        // The refund deadline comes from the screen's current response, not from
                        // this row's order-info bean, and is left blank when that response carries no goods.
                        ActivityOrderDetailsBean.GoodsBean goods = ActivityOrderDetailsActivity.this.bean.getGoods();
                        tv_time.setText("退款截止：" + (goods != null ? goods.getRefund_end_time() : ""));
                        tv_pay_time.setText("付款时间：" + bean.getOrder_pay_timt());

                        tv_copy.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The copy action puts the order number, as shown in the row, on
                                // the system clipboard and confirms with a toast.
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setText(bean.getOrder_sn() + "");

                                NToast.show("复制成功！");
                            }
                        });
                    }
                };
            }
        };

        // Every delegate is registered before the adapter is attached; the sections get their data
        // later from getData, which then calls notifyDataSetChanged.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(couponsDel);
        baseAdapter.injectHolderDelegate(userDel);
        baseAdapter.injectHolderDelegate(orderDel);
        // The adapter sets up the RecyclerView's layout manager before it becomes the
        // RecyclerView's adapter.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    //get data
    private void getData() {
        // Requests the details for order_id; all list changes happen in these callbacks once the
        // response or error arrives.
        ApiManager.getActivityOrderDetails(order_id, new OnRequestSubscribe<BaseBean<ActivityOrderDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<ActivityOrderDetailsBean> data) {
                isFrist = false;

                // Any error row from an earlier failure is removed before the sections are
                // refilled.
                erroDel.clearAll();

                // A null payload leaves bean and every section as they were; only the error row is
                // cleared.
                if (data.getData() != null) {
                    bean = data.getData();

                    // Each section is replaced only when its part is present; a missing part
                    // leaves that delegate's earlier rows, if any, in place.
                    if (bean.getOrder_info() != null) {
                        orderDel.cleanAfterAddData(bean.getOrder_info());
                    }

                    if (bean.getGoods() != null) {
                        goodsDel.cleanAfterAddData(bean.getGoods());
                    }

                    // The coupon section is filled only when there is at least one code, since its
                    // row is built from the response's code list.
                    if (bean.getCode() != null && bean.getCode().size() > 0) {
                        couponsDel.cleanAfterAddData(bean);
                    }

                    if (bean.getShop() != null) {
                        userDel.cleanAfterAddData(bean.getShop());
                    }
                }

                // One full redraw after all sections change; it also runs when the payload is
                // null, so the cleared error row disappears.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // The error row replaces the content only while nothing has loaded yet, with an
                // empty string as its item; the exception is reported as a toast in every case.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Dismisses the progress shown at creation or by the retry row.
                dismissProgress();
            }
        });
    }

    private void callUser() {
        // A missing shop or a null or empty number only shows a toast.
        ActivityOrderDetailsBean.ShopBean shop = bean.getShop();
        if (shop == null || shop.getShop_mobile() == null || shop.getShop_mobile().equals("")) {
            NToast.show("未获取到联系方式");
        } else {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed. This code reads bean without a check; it is
            // reached only from the shop row, which exists only after a successful load.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getShop_mobile()));
            // The flag starts the dialer in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
