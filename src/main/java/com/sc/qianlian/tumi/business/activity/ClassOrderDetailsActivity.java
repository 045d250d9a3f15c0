/*
 * Shows the details of one class order in a pull-to-refresh list. The order ID comes from the
 * launching intent, and the screen closes at once when it is missing. initView sets up the title
 * bar and refresh header, then builds one adapter with a delegate per section (error, goods,
 * coupon codes, shop user and order info) and starts the first load. Each successful load stores
 * the response in bean and hands each present section to its delegate; a failure before any
 * success shows a retry row instead. The edit-price button and the call action read that stored
 * bean rather than the rows.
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
import android.view.ViewGroup;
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
import com.sc.qianlian.tumi.business.bean.ClassOrderDetailsBean;
import com.sc.qianlian.tumi.business.bean.ClassOrderListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 订单详情
 */
public class ClassOrderDetailsActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onActivityCreate injects these four fields, so they are null before that
     * call and again after the binder's unbind.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.tv_edit_price)
    TextView tvEditPrice;


    /**
     * This is the single adapter behind recycle; each delegate below feeds one kind of row into
     * it.
     */
    private BaseAdapter baseAdapter;
    /**
     * The retry row is filled only when a load fails before any load has succeeded, and every
     * success clears it.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<ClassOrderDetailsBean.GoodsBean> goodsDel;
    private CreateHolderDelegate<ClassOrderDetailsBean.ShopBean> userDel;
    private CreateHolderDelegate<ClassOrderDetailsBean.OrderInfoBean> orderDel;
    /**
     * The coupon-code section takes the whole details object because it reads the code list from
     * it.
     */
    private CreateHolderDelegate<ClassOrderDetailsBean> couponsDel;
    /**
     * This stays true until the first successful load. onError uses it to choose between showing
     * the retry row and only showing a toast.
     */
    private boolean isFrist;
    //订单ID
    private int order_id;
    /**
     * Holds the last successful response and is null until then. The edit-price click and callUser
     * read from it.
     */
    private ClassOrderDetailsBean bean;
    /**
     * Read from the intent (-1 when absent, as when opened from a message), then taken from each
     * loaded details. Only 0 shows the edit-price button.
     */
    private int order_status;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind, because the bound views are looked up
        // in it.
        setContentView(R.layout.activity_order_general);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        isFrist = true;
        // When the extra is absent, -1 is the default. For order_id it means there is no order to
        // load, and the screen is closed below.
        order_id = this.getIntent().getIntExtra("order_id", -1);
        order_status = this.getIntent().getIntExtra("order_status", -1);
        if (order_id == -1) {
            // finish does not stop this method. The return is what keeps the rest of the setup,
            // including a request with id -1, from running.
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }
        setBack();
        setTitle("订单详情");
        // iv_right_sec, bar_line and title_bar belong to BaseActivity. Here the bar gets a more
        // icon, no divider line and a transparent background.
        iv_right_sec.setImageResource(R.mipmap.icon_black_more);
        bar_line.setVisibility(View.GONE);
        showView.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));


        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        //刷新
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // finishRefresh runs as soon as the request has been sent, so the header closes
                // without waiting for the response.
                refreshLayout.finishRefresh();
            }
        });

        // initAdapter must run before getData, because the request callbacks use erroDel, the
        // section delegates and baseAdapter.
        initAdapter();
        getData();
        // Until the details load, the visibility comes from the intent status.
        if (order_status == 0) {
            tvEditPrice.setVisibility(View.VISIBLE);
        } else {
            tvEditPrice.setVisibility(View.GONE);
        }
        // Opens the price-edit screen with a ClassOrderListBean.ListBean built from the loaded
        // details: order number, goods name, cover and id, pay count and price.
        tvEditPrice.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // 详情尚未加载成功时不处理
                if (bean == null || bean.getOrder_info() == null || bean.getGoods() == null) {
                    return;
                }
                ClassOrderDetailsBean.OrderInfoBean order_info = bean.getOrder_info();
                ClassOrderListBean.ListBean mb = new ClassOrderListBean.ListBean();
                mb.setOrder_sn(bean.getOrder_info().getOrder_sn());
                mb.setGoods_name(bean.getGoods().getGoods_name());
                mb.setGoods_cover(bean.getGoods().getGoods_cover());
                mb.setGoods_id(bean.getGoods().getGoods_id());
                mb.setNum(bean.getOrder_info().getOrder_pay_num());
                mb.setPrice(bean.getOrder_info().getOrder_price());
                // The id is the order_id read from the intent, not a value from the response.
                mb.setId(order_id);
                IntentManager.startUpMarketOrderPriceActivity(ClassOrderDetailsActivity.this, mb);
            }
        });


    }


    /**
     * Builds the five row delegates and registers them on one adapter attached to recycle. Each
     * holder looks up its views again on every bind and fills them from the item it is given.
     */
    private void initAdapter() {
        //加载失败
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                getData();
            }
        });

        //商品
        goodsDel = new CreateHolderDelegate<ClassOrderDetailsBean.GoodsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_goods;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderDetailsBean.GoodsBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderDetailsBean.GoodsBean bean) {
                        ImageView ivImg = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvNumber = itemView.findViewById(R.id.tv_number);
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        View line = itemView.findViewById(R.id.line);
                        LinearLayout llServer = itemView.findViewById(R.id.ll_server);
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), ivImg);
                        // String concatenation turns a null value into the text null instead of
                        // throwing, and the same pattern is used across these rows.
                        tvName.setText("" + bean.getGoods_name());
                        tvNumber.setText("数量:" + bean.getGoods_num());
                        tvPrice.setText("￥" + bean.getGoods_price());
                        // Each service title becomes one check-marked line. For two titles the
                        // container gets two TextViews, and both the container and the divider
                        // line are shown. An empty array hides both.
                        if (bean.getService_title().length > 0) {
                            llServer.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            // A recycled holder still holds the lines added by its previous bind,
                            // so the container is emptied first to avoid duplicates.
                            llServer.removeAllViews();
                            for (int i = 0; i < bean.getService_title().length; i++) {
                                TextView tvService = new TextView(ClassOrderDetailsActivity.this);
                                tvService.setText(bean.getService_title()[i]);
                                Drawable mDrawable = getResources().getDrawable(R.mipmap.icon_order_yes_green);
                                // setCompoundDrawables draws a drawable at its own bounds, so the
                                // bounds are set to its minimum size first; with unset bounds the
                                // icon would not appear.
                                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                                tvService.setCompoundDrawables(mDrawable, null, null, null);
                                tvService.setTextSize(13);
                                tvService.setTextColor(getResources().getColor(R.color.gray));
                                // The padding is 16dp left and right and 12dp top and bottom,
                                // converted to pixels for the current screen density.
                                tvService.setPadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 12), ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 12));
                                tvService.setCompoundDrawablePadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 8));
                                llServer.addView(tvService);
                            }
                        } else {
                            llServer.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                        }


                    }
                };
            }
        };


        //订单信息
        orderDel = new CreateHolderDelegate<ClassOrderDetailsBean.OrderInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderDetailsBean.OrderInfoBean>(itemView) {
                    @Override
                    protected void bindView(final ClassOrderDetailsBean.OrderInfoBean bean) {
                        TextView tvOrderSn = itemView.findViewById(R.id.tv_order_sn_text);
                        TextView tvTime = itemView.findViewById(R.id.tv_time_text);
                        TextView tvNumber = itemView.findViewById(R.id.tv_number_text);
                        TextView tvPrice = itemView.findViewById(R.id.tv_price_text);
                        TextView tvYouhuiPrice = itemView.findViewById(R.id.tv_youhui_price_text);
                        TextView tvShouldPrice = itemView.findViewById(R.id.tv_should_pric_text);
                        TextView tvFinalPrice = itemView.findViewById(R.id.tv_final_price_text);
                        TextView tvNewCommission = itemView.findViewById(R.id.tv_new_commission_text);
                        TextView tvCopy = itemView.findViewById(R.id.tv_copy);
                        TextView tvPayTime = itemView.findViewById(R.id.tv_pay_time);
                        tvOrderSn.setText("" + bean.getOrder_sn());
                        tvTime.setText("" + bean.getOrder_purchase_time());
                        tvNumber.setText("" + bean.getOrder_pay_num());
                        tvPrice.setText("￥" + bean.getOrder_price());
                        tvYouhuiPrice.setText("￥" + bean.getPreferential_amount());
                        tvShouldPrice.setText("￥" + bean.getAmount_payable());
                        tvFinalPrice.setText("￥" + bean.getOrder_pay_money());
                        tvNewCommission.setText("￥" + bean.getNew_commission());
                        // The pay-time label is made visible on every bind, whatever the order
                        // status.
                        tvPayTime.setVisibility(View.VISIBLE);
                        tvPayTime.setText("付款时间：" + bean.getOrder_pay_timt());

                        // Copies the order number to the clipboard. bean is declared final so this
                        // listener can read it.
                        tvCopy.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText("" + bean.getOrder_sn());
                                NToast.show("复制成功！");
                            }
                        });
                    }
                };
            }
        };

        //用户信息
        userDel = new CreateHolderDelegate<ClassOrderDetailsBean.ShopBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_user;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderDetailsBean.ShopBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderDetailsBean.ShopBean bean) {
                        ImageView ivImg = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvCare = itemView.findViewById(R.id.tv_care);
                        TextView tvFans = itemView.findViewById(R.id.tv_fans);
                        RelativeLayout rlMsg = itemView.findViewById(R.id.rl_msg);
                        RelativeLayout rlCall = itemView.findViewById(R.id.rl_call);
                        GlideLoad.GlideLoadCircleHeadWithBorder(bean.getShop_head(), ivImg);
                        tvName.setText("" + bean.getShop_nickname());
                        tvCare.setText("关注：" + bean.getShop_follow());
                        tvFans.setText("粉丝：" + bean.getShop_fans());
                        // The message row is hidden on every bind, so the call row is the only
                        // contact action shown.
                        rlMsg.setVisibility(View.GONE);
                        rlMsg.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {

                            }
                        });
                        // Asks for confirmation first. The confirm action calls callUser and then
                        // dismisses askDialog.
                        rlCall.setOnClickListener(new OnMyClickListener() {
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

        //优惠券信息
        couponsDel = new CreateHolderDelegate<ClassOrderDetailsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_coupnes;
            }


            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassOrderDetailsBean>(itemView) {
                    @Override
                    protected void bindView(ClassOrderDetailsBean bean) {
                        LinearLayout llCode = itemView.findViewById(R.id.ll_code);
                        // Cleared first so that a rebind replaces the code rows instead of
                        // appending to them.
                        llCode.removeAllViews();
                        // Builds one row per code, with a divider between consecutive rows. For
                        // example, three codes give rows 1, 2 and 3 with dividers after the first
                        // two, five children in all.
                        for (int bb = 0, n = bean.getCode().size(); bb < n; bb++) {
                            // A weight of 1 lets the code text take the leftover width, which
                            // pushes the status label to the right end of the row.
                            LinearLayout.LayoutParams parameter_tv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

                            TextView tvCode = new TextView(ClassOrderDetailsActivity.this);
                            StringBuffer stringBuffer = new StringBuffer(bean.getCode().get(bb).getQ_code());
                            // Codes are numbered from 1, so bb 0 is shown as 券码1.
                            tvCode.setText("券码" + (bb + 1) + "：" + stringBuffer.toString());
                            tvCode.setTextSize(15);
                            tvCode.setLayoutParams(parameter_tv);

                            TextView tvStatus = new TextView(ClassOrderDetailsActivity.this);
                            tvStatus.setTextSize(14);
                            final int status = bean.getCode().get(bb).getStatus();//状态值  （0未使用 1已消费 2申请退款 3已退款 4已过期）
                            final int qid = bean.getCode().get(bb).getQid();
                            // The status sets the label and colours. Status 1 greys both texts; 2
                            // and 3 get red status text with a right arrow, and only those rows
                            // respond to clicks; 0 and 4 stay dark. Any other value leaves the
                            // label empty and uncoloured.
                            if (status == 0) {
                                tvStatus.setText("未使用");
                                tvCode.setTextColor(getResources().getColor(R.color.black_333));
                                tvStatus.setTextColor(getResources().getColor(R.color.black_333));
                                tvStatus.setCompoundDrawables(null, null, null, null);
                            } else
                                if (status == 1) {
                                tvStatus.setText("已消费");
                                tvCode.setTextColor(getResources().getColor(R.color.gray_9b));
                                tvStatus.setTextColor(getResources().getColor(R.color.gray_9b));
                                tvStatus.setCompoundDrawables(null, null, null, null);
                            } else
                                    if (status == 2) {
                                tvStatus.setText("退款中");
                                tvCode.setTextColor(getResources().getColor(R.color.black_333));
                                tvStatus.setTextColor(getResources().getColor(R.color.red));
                                // The bounds are set for the same reason as in the goods row, and
                                // 16dp separates the text from the arrow.
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvStatus.setCompoundDrawablePadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16));
                                tvStatus.setCompoundDrawables(null, null, drawable, null);
                            } else
                                        if (status == 3) {
                                tvStatus.setText("已退款");
                                tvCode.setTextColor(getResources().getColor(R.color.black_333));
                                tvStatus.setTextColor(getResources().getColor(R.color.red));
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_gray_arrow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvStatus.setCompoundDrawablePadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16));
                                tvStatus.setCompoundDrawables(null, null, drawable, null);
                            } else
                                            if (status == 4) {
                                tvStatus.setText("已过期");
                                tvCode.setTextColor(getResources().getColor(R.color.black_333));
                                tvStatus.setTextColor(getResources().getColor(R.color.black_333));
                                tvStatus.setCompoundDrawables(null, null, null, null);
                            }

                            // Each code row is full width and 50dp high, padded 16dp on both sides
                            // and centred vertically.
                            LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 50));
                            final LinearLayout llItem = new LinearLayout(ClassOrderDetailsActivity.this);
                            llItem.setPadding(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), 0, ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), 0);
                            llItem.setOrientation(LinearLayout.HORIZONTAL);
                            llItem.setGravity(Gravity.CENTER_VERTICAL);
                            llItem.setLayoutParams(parameter);
                            // The code text is added before the status, which puts the code on the
                            // left and the status on the right.
                            llItem.addView(tvCode);
                            // Only statuses 2 and 3 react to a click. They open
                            // ClassOrderBackDetailsActivity with this order's id and the code's
                            // qid. status and qid are final locals, so each row keeps its own
                            // values.
                            llItem.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    if (status == 2) {
                                        Intent intent = new Intent();
                                        intent.setClass(ClassOrderDetailsActivity.this, ClassOrderBackDetailsActivity.class);
                                        intent.putExtra("order_id", order_id);
                                        intent.putExtra("qid", qid);
                                        startActivity(intent);

                                    } else if (status == 3) {
                                        Intent intent = new Intent();
                                        intent.setClass(ClassOrderDetailsActivity.this, ClassOrderBackDetailsActivity.class);
                                        intent.putExtra("order_id", order_id);
                                        intent.putExtra("qid", qid);
                                        startActivity(intent);

                                    }
                                }
                            });

                            llItem.addView(tvStatus);
                            llCode.addView(llItem);
                            // No divider follows the last row, so a single code gets none.
                            if (bean.getCode().size() > 1 && bb != bean.getCode().size() - 1) {

                                LinearLayout.LayoutParams parameter_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 0.25f));
                                parameter_line.setMargins(ScreenUtil.dp2px(ClassOrderDetailsActivity.this, 16), 0, 0, 0);
                                LinearLayout line = new LinearLayout(ClassOrderDetailsActivity.this);
                                line.setLayoutParams(parameter_line);
                                line.setBackgroundColor(getResources().getColor(R.color.line));
                                llCode.addView(line);

                            }

                        }

                    }
                };
            }
        };


        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(couponsDel);
        baseAdapter.injectHolderDelegate(userDel);
        baseAdapter.injectHolderDelegate(orderDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Requests the details for order_id, the first load and the pull-to-refresh and retry reloads
     * all come through here. A response updates the stored bean, the section rows and the
     * edit-price button.
     */
    private void getData() {

        ApiManager.getClassOrderDetails(order_id, new OnRequestSubscribe<BaseBean<ClassOrderDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassOrderDetailsBean> baseBean) {
                // Any success ends the first-load phase, so later failures only show a toast and
                // leave the current rows in place.
                isFrist = false;
                // Removes the retry row that a failed first load may have added.
                erroDel.clearAll();
                // If data is null, the previous bean and rows stay as they are, but the list is
                // still refreshed below.
                if (baseBean.getData() != null) {
                    bean = baseBean.getData();

                    // The server status replaces the value from the intent: 0 shows the edit-price
                    // button and anything else hides it. Without order_info, the row, the status
                    // and the button all stay as they were.
                    if (bean.getOrder_info() != null) {
                        orderDel.cleanAfterAddData(bean.getOrder_info());
                        order_status = bean.getOrder_info().getOrder_status();
                        tvEditPrice.setVisibility(order_status == 0 ? View.VISIBLE : View.GONE);
                    }

                    if (bean.getGoods() != null) {
                        goodsDel.cleanAfterAddData(bean.getGoods());
                    }
                    // The coupon section is filled only when there is at least one code. A null or
                    // empty list leaves that delegate untouched.
                    if (bean.getCode() != null && bean.getCode().size() > 0) {
                        couponsDel.cleanAfterAddData(bean);
                    }
                    if (bean.getShop() != null) {
                        userDel.cleanAfterAddData(bean.getShop());
                    }


                }
                // The list is refreshed once, after all delegates are updated, whether or not data
                // was present.
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception e) {
                // Only a failure before any success shows the retry row; a failed refresh keeps
                // the loaded rows. The error toast is shown in both cases.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Runs after either success or error and hides the progress that the retry action
                // showed.
                dismissProgress();

            }
        });
    }

    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     */
    private void callUser() {
        // This is reached from the user row, which may stay shown after a reload without shop data.
        // Missing shop data or a null or empty mobile number shows a toast instead of opening the dialer.
        if (bean.getShop() != null && bean.getShop().getShop_mobile() != null && !bean.getShop().getShop_mobile().equals("")) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + bean.getShop().getShop_mobile()));
            // The dialer is started as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            NToast.show("未公开联系方式");
        }
    }

}
