/*
 * Shows one market order's details as a list of typed rows, with actions for the order in a bottom
 * bar. initView reads order_id from the intent, sets up the title bar and pull-to-refresh, builds
 * the adapter with one delegate per row kind, and then calls getData. getData fetches the order
 * through ApiManager, gives each part of the response (order, seller name, address, goods) to its
 * delegate, and redraws the list. The header row's binder also sets the activity-wide bottom bar
 * and starts a countdown Handler kept in mHandler. Each rebind of that row and onDestroy clear the
 * Handler's pending callbacks.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.sc.qianlian.tumi.business.bean.MarketOrderDetailsBean;
import com.sc.qianlian.tumi.business.bean.MarketOrderListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MarketOrderDetailsActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.tv_btn1)
    TextView tvBtn1;
    @Bind(R.id.tv_btn2)
    TextView tvBtn2;
    @Bind(R.id.tv_btn3)
    TextView tvBtn3;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.parent)
    RelativeLayout parent;

    /**
     * Read from the "order_id" extra, with -1 meaning the extra is absent. It is used for the
     * request and passed to the send-goods and logistics screens.
     */
    private int order_id;
    /**
     * True until the first successful response. onError checks it to decide whether to swap the
     * list for the error row.
     */
    private boolean isFrist;
    private int page = 1;
    private int rows = 20;
    private int status;
    /**
     * Handler returned by TimeUtils.getReturnTime for the header countdown. Only the latest one is
     * kept, so the old one's callbacks are removed before it is replaced.
     */
    private Handler mHandler;

    /**
     * Holds the single error row. getData empties it on every success.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.OrderBean> topDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.AddressBean> addressDel;
    private CreateHolderDelegate<String> shopTitleDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.GoodsBean> goodsDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.OrderBean> orderDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.OrderBean> msgDel;
    private CreateHolderDelegate<MarketOrderDetailsBean.OrderBean> orderSnDel;


    private BaseAdapter baseAdapter;
    /**
     * Data from the last successful response, and null until then. callUser and the price-edit
     * fallback read it.
     */
    private MarketOrderDetailsBean bean;
    /**
     * Passed to the price-edit screen from the 600 button. If the caller sent no "listBean" (a
     * message), one is made from the loaded details.
     */
    MarketOrderListBean.ListBean listBean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because bind looks up every @Bind id in
        // the content view. In the other order, findRequiredView would fail on the first field.
        setContentView(R.layout.activity_market_order_details);
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        isFrist = true;
        order_id = getIntent().getIntExtra("order_id", -1);
        listBean = getIntent().getParcelableExtra("listBean");
        // finish() does not end this method. Without the return, the title setup, adapter and
        // request would still run for a screen that is closing.
        if (order_id == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }
        setBack();
        setTitle("订单详情");
        iv_right_sec.setImageResource(R.mipmap.icon_black_more);
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // The shared helper prepares both header and footer, but load-more is switched off
        // afterwards. Only a pull-down refresh calls getData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // finishRefresh is called as soon as getData has started the request. The refresh
                // indicator therefore closes without waiting for the response.
                refreshLayout.finishRefresh();
            }
        });
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // The retry click shows the progress view again. getData's onFinished hides it when the
        // request ends, whether it succeeds or fails.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                getData();
            }
        });

        topDel = new CreateHolderDelegate<MarketOrderDetailsBean.OrderBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderDetailsBean.OrderBean>(view) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.OrderBean data) {
                        TextView tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
                        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                        LinearLayout llBg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
                        // Each case sets the header background, the countdown visibility and the
                        // bottom bar for one status code. For example, 601 with
                        // reminding_the_shipments 0 shows one button that opens the send-goods
                        // screen, while any other reminding value hides the whole bar. A code
                        // outside 600–605 leaves tvTime and the bottom bar as they already were.
                        switch (data.getOrder_status()) {
                            case 600:
                                llBg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                tvBtn1.setText("修改价格");
                                tvBtn1.setVisibility(View.VISIBLE);
                                tvBtn2.setVisibility(View.GONE);
                                tvBtn3.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                tvBtn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The ternary runs at click time, so the fallback is built
                                        // from the bean of the most recent successful load.
                                        IntentManager.startUpMarketOrderPriceActivity(MarketOrderDetailsActivity.this,
                                                listBean != null ? listBean : MarketOrderListBean.ListBean.of(order_id, bean));
                                    }
                                });
                                // The previous countdown's callbacks are removed first, so two
                                // Handlers never write to tvTime at once. Case 602 does the same
                                // before starting its confirm countdown.
                                if (mHandler != null) {
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                                mHandler = TimeUtils.getReturnTime(data.getOrder_payment_countdown(), tvTime);
                                tvTime.setVisibility(View.VISIBLE);
                                break;
                            case 601:
                                llBg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                tvTime.setVisibility(View.GONE);
                                if (data.getReminding_the_shipments() == 0) {
                                    rlBottom.setVisibility(View.VISIBLE);
                                    tvBtn1.setVisibility(View.VISIBLE);
                                    tvBtn2.setVisibility(View.GONE);
                                    tvBtn3.setVisibility(View.GONE);
                                    tvBtn1.setText("发货");
                                    tvBtn1.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v) {
                                            IntentManager.startSendGoodsActivity(MarketOrderDetailsActivity.this, order_id);
                                        }
                                    });
                                } else {
                                    rlBottom.setVisibility(View.GONE);
                                }
                                break;
                            case 602:
                                llBg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                if (mHandler != null) {
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                                mHandler = TimeUtils.getReturnTime(data.getConfirm_countdown(), tvTime);
                                tvTime.setVisibility(View.VISIBLE);
                                // Cases 602, 603 and 604 all show one button that opens the
                                // logistics screen with the same arguments. Only 602 keeps a
                                // visible countdown.
                                tvBtn1.setText("查看物流");
                                tvBtn1.setVisibility(View.VISIBLE);
                                tvBtn2.setVisibility(View.GONE);
                                tvBtn3.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                tvBtn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        IntentManager.startMarketOrderLogisticsActivity(MarketOrderDetailsActivity.this, order_id, 1);
                                    }
                                });
                                break;
                            case 603:
                                llBg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                tvTime.setVisibility(View.GONE);
                                tvBtn1.setText("查看物流");
                                tvBtn1.setVisibility(View.VISIBLE);
                                tvBtn2.setVisibility(View.GONE);
                                tvBtn3.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                tvBtn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        IntentManager.startMarketOrderLogisticsActivity(MarketOrderDetailsActivity.this, order_id, 1);
                                    }
                                });
                                break;
                            case 604:
                                llBg.setBackgroundResource(R.mipmap.icon_bg_order_green);
                                tvTime.setVisibility(View.GONE);
                                tvBtn1.setText("查看物流");
                                tvBtn1.setVisibility(View.VISIBLE);
                                tvBtn2.setVisibility(View.GONE);
                                tvBtn3.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                tvBtn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        IntentManager.startMarketOrderLogisticsActivity(MarketOrderDetailsActivity.this, order_id, 1);
                                    }
                                });
                                break;
                            case 605:
                                // 605 is the only case with the red background, and it hides both
                                // the countdown and the bottom bar.
                                llBg.setBackgroundResource(R.mipmap.icon_bg_order_red);
                                tvTime.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.GONE);
                                break;
                        }
                        // The status text comes from the server's string, not from the switch, so
                        // it is shown for any code. Concatenating with "" turns a null string into
                        // the text "null".
                        tvStatus.setText("" + data.getOrder_status_str());
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_details_head;
            }
        };
        addressDel = new CreateHolderDelegate<MarketOrderDetailsBean.AddressBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderDetailsBean.AddressBean>(view) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.AddressBean data) {
                        LinearLayout llAddress = (LinearLayout) itemView.findViewById(R.id.ll_address);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
                        TextView tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
                        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);
                        // This row only displays the address. The arrow is hidden, the address
                        // block is made visible on every bind, and no click listener is set.
                        ivIcon.setVisibility(View.GONE);
                        llAddress.setVisibility(View.VISIBLE);

                        tvName.setText("收货人：" + data.getMail_name());
                        tvPhone.setText("" + data.getMail_mobile());
                        tvAddress.setText("收货地址：" + data.getMail_address());

                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_address;
            }
        };
        shopTitleDel = new CreateHolderDelegate<String>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String data) {
                        ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_head);

                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        // Bound to the order's sell_name, which getData passes to this delegate as
                        // a plain String.
                        tvName.setText("" + data);
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_shop_del;
            }
        };
        goodsDel = new CreateHolderDelegate<MarketOrderDetailsBean.GoodsBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderDetailsBean.GoodsBean>(view) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.GoodsBean data) {
                        ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvRefundStatus = (TextView) itemView.findViewById(R.id.tv_refund_stutas);
                        TextView tvRefund = (TextView) itemView.findViewById(R.id.tv_refund);
                        TextView tvSatisfaction = (TextView) itemView.findViewById(R.id.tv_satisfaction);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                        TextView tvNumber = (TextView) itemView.findViewById(R.id.tv_number);

                        GlideLoad.GlideLoadImgRadius(data.getS_cover(), ivImg);
                        tvName.setText(data.getS_name());
                        tvSatisfaction.setText("" + data.getS_specifications());
                        tvPrice.setText("￥" + data.getS_price());
                        tvNumber.setText("×" + data.getS_number());
                        // Both null and the empty string hide the refund label. Each branch sets
                        // the visibility, so a recycled row never keeps a label from another item.
                        if (data.getRefund_status() == null || data.getRefund_status().equals("")) {
                            tvRefundStatus.setVisibility(View.GONE);
                        } else {
                            tvRefundStatus.setText("" + data.getRefund_status());
                            tvRefundStatus.setVisibility(View.VISIBLE);
                        }
                        // Only refund_button 2 shows the refund-details link, which opens
                        // MarketRefundDetailsActivity with the item's cid. Any other value hides
                        // it.
                        if (data.getRefund_button() == 2) {
                            tvRefund.setText("退款详情");
                            tvRefund.setVisibility(View.VISIBLE);
                            tvRefund.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(MarketOrderDetailsActivity.this, MarketRefundDetailsActivity.class);
                                    i.putExtra("cid", data.getCid());
                                    startActivity(i);
                                }
                            });
                        } else {
                            tvRefund.setVisibility(View.GONE);
                        }
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_goods_item;
            }
        };
        orderDel = new CreateHolderDelegate<MarketOrderDetailsBean.OrderBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderDetailsBean.OrderBean>(view) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.OrderBean data) {
                        TextView tvAllPrice = (TextView) itemView.findViewById(R.id.tv_all_price);
                        TextView tvYunfei = (TextView) itemView.findViewById(R.id.tv_yunfei);
                        TextView tvOrderAllPrice = (TextView) itemView.findViewById(R.id.tv_order_all_price);
                        TextView tvShouldPrice = (TextView) itemView.findViewById(R.id.tv_should_price);
                        TextView tvNewCommissionText = (TextView) itemView.findViewById(R.id.tv_new_commission_text);
                        TextView tvType = (TextView) itemView.findViewById(R.id.tv_type);
                        TextView tvDiscount = (TextView) itemView.findViewById(R.id.tv_discount);
                        // Status 600 labels the final amount as still to be paid. Every other
                        // status labels it as paid.
                        if (data.getOrder_status() != 600) {
                            tvType.setText("实付款");
                        } else {
                            tvType.setText("需付款");
                        }
                        tvAllPrice.setText("￥" + data.getOrder_original_price());
                        tvYunfei.setText("￥" + data.getOrder_express_price());
                        tvOrderAllPrice.setText("￥" + data.getOrder_total_price());
                        tvShouldPrice.setText("￥" + data.getOrder_z_price());
                        tvDiscount.setText("￥" + data.getOrder_favorable_price());
                        tvNewCommissionText.setText("￥" + data.getNew_commission());
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_details_order;
            }
        };
        msgDel = new CreateHolderDelegate<MarketOrderDetailsBean.OrderBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderDetailsBean.OrderBean>(view) {
                    @Override
                    protected void bindView(final MarketOrderDetailsBean.OrderBean data) {
                        final RelativeLayout rlMsg = (RelativeLayout) itemView.findViewById(R.id.rl_msg);
                        RelativeLayout rlCall = (RelativeLayout) itemView.findViewById(R.id.rl_call);

                        // Opens a chat with the buyer, using the name, id, avatar and IM fields of
                        // the bound order.
                        rlMsg.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startChatActivity(MarketOrderDetailsActivity.this, data.getBuy_name(), data.getBuy_id(), data.getBuy_head(), data.getBuy_im());
                            }
                        });
                        rlCall.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The call goes through a confirmation dialog. Confirming runs
                                // callUser and then dismisses askDialog.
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

            @Override
            protected int getLayoutRes() {


                return R.layout.del_market_msg;
            }
        };
        orderSnDel = new CreateHolderDelegate<MarketOrderDetailsBean.OrderBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderDetailsBean.OrderBean>(view) {
                    @Override
                    protected void bindView(MarketOrderDetailsBean.OrderBean data) {
                        TextView tvSn = (TextView) itemView.findViewById(R.id.tv_sn);
                        TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                        TextView tvPayTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
                        TextView tvCopy = (TextView) itemView.findViewById(R.id.tv_copy);
                        // The payment time is hidden for 600 and 605 and shown for every other
                        // status, including codes outside the header's switch.
                        if (data.getOrder_status() == 600 || data.getOrder_status() == 605) {
                            tvPayTime.setVisibility(View.GONE);
                        } else {
                            tvPayTime.setVisibility(View.VISIBLE);
                            tvPayTime.setText("付款时间：" + data.getOrder_pay_timt());
                        }
                        tvSn.setText("订单编号：" + data.getOrder_sn());

                        tvTime.setText("创建时间：" + data.getOrder_purchase_time());


                        tvCopy.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Copies the order number through the system clipboard service,
                                // then confirms with a toast.
                                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                cmb.setText("" + data.getOrder_sn());
                                NToast.show("复制成功！");
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_info;
            }
        };
        // All eight delegates are registered before the adapter is attached to the RecyclerView.
        // Rows appear only once getData or onError gives a delegate its data.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(addressDel);
        baseAdapter.injectHolderDelegate(shopTitleDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(orderDel);
        baseAdapter.injectHolderDelegate(msgDel);
        baseAdapter.injectHolderDelegate(orderSnDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void callUser() {
        // Null and empty phone numbers are both caught here and show a toast instead of a dial
        // attempt.
        if (null == bean.getOrder().getBuy_mobile() || bean.getOrder().getBuy_mobile().equals("")) {
            NToast.show("未获取联系方式");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getOrder().getBuy_mobile()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The countdown's pending callbacks are removed before the activity is torn down, so they
        // stop updating tvTime after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void getData() {
        // Both the first load and every refresh or retry go through this method. Each success
        // replaces the rows of the delegates it updates.
        ApiManager.getMarketOrderDetails(order_id, new OnRequestSubscribe<BaseBean<MarketOrderDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketOrderDetailsBean> bean) {
                isFrist = false;
                // A success always clears the error row, even when the response carries no data.
                erroDel.clearAll();
                // With null data, bean and all rows keep their previous values, and only the
                // redraw below runs.
                if (bean.getData() != null) {
                    MarketOrderDetailsActivity.this.bean = bean.getData();
                    // The order, address and goods parts are checked separately. A part missing
                    // from this response leaves its delegate's earlier rows in place, and a
                    // missing order also leaves the seller-name row.
                    if (MarketOrderDetailsActivity.this.bean.getOrder() != null) {
                        topDel.cleanAfterAddData(MarketOrderDetailsActivity.this.bean.getOrder());
                        shopTitleDel.cleanAfterAddData(MarketOrderDetailsActivity.this.bean.getOrder().getSell_name());
                        orderDel.cleanAfterAddData(MarketOrderDetailsActivity.this.bean.getOrder());
                        msgDel.cleanAfterAddData(MarketOrderDetailsActivity.this.bean.getOrder());
                        orderSnDel.cleanAfterAddData(MarketOrderDetailsActivity.this.bean.getOrder());
                    }
                    if (MarketOrderDetailsActivity.this.bean.getAddress() != null) {
                        addressDel.cleanAfterAddData(MarketOrderDetailsActivity.this.bean.getAddress());
                    }
                    if (MarketOrderDetailsActivity.this.bean.getGoods() != null) {
                        // The goods list fills the goods delegate in one call, one row per item.
                        goodsDel.cleanAfterAddAllData(MarketOrderDetailsActivity.this.bean.getGoods());
                    }
                }
                // One redraw after all delegates are updated, rather than one per delegate.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // The error row replaces the list only before the first success. Later failures
                // keep the shown order and only display the parsed error toast.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, hiding the progress view shown in
                // onActivityCreate or by the retry click.
                dismissProgress();
            }
        });
    }
}
