/*
 * Shows the after-sale refund details of one order, identified by the int extra "cid", in a
 * sectioned RecyclerView, and lets the seller act on the refund. initView reads the id, sets up
 * pull-to-refresh and the adapter, and calls getData. Each successful response is stored in bean,
 * refills the header, price, title, goods, info and message sections, and is later read by the
 * click handlers, callUser, deal and getGoods. The header row reads bottom_button to set the two
 * bottom-bar actions. Accepting calls deal or getGoods directly, while refusing or picking an
 * address opens another screen whose result arrives in onActivityResult. Successful actions and
 * REFRESHMARKETORDE events both reload the details.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.MarketRefundDetailsBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后详情
 */

public class MarketRefundDetailsActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.tv_btn1)
    TextView tvBtn1;
    @Bind(R.id.tv_btn2)
    TextView tvBtn2;
    @Bind(R.id.rl_bottom)
    LinearLayout rlBottom;
    @Bind(R.id.parent)
    RelativeLayout parent;
    /**
     * These four request codes tell onActivityResult which button opened the reason or address
     * screen. They must stay distinct from each other, or two actions would be confused.
     */
    private int request = 666;//拒绝退款
    private int requestWithAddress = 667;//拒绝退款退货
    private int requestAddress = 668;//地址
    private int requestGoods = 669;//拒绝收货
    /**
     * One adapter holds every section delegate below. initAdapter injects each delegate into it,
     * and getData fills or clears each delegate's rows.
     */
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<MarketRefundDetailsBean> topDel;
    private CreateHolderDelegate<String> priceDel;
    private CreateHolderDelegate<String> shopTitleDel;
    private CreateHolderDelegate<MarketRefundDetailsBean.InfoBean.GoodsInfoBean> goodsDel;
    private CreateHolderDelegate<MarketRefundDetailsBean.InfoBean> infoDel;
    private CreateHolderDelegate<String> msgDel;
    /**
     * Holds the countdown handler returned by TimeUtils.getReturnTime for the header's time view.
     * It is kept so that a rebind or onDestroy can remove its pending messages.
     */
    private Handler mHandler;
    /**
     * Holds the data from the latest successful response. Each path that reads it starts from a
     * row or button that is only set up once a response has filled this field.
     */
    private MarketRefundDetailsBean bean;
    /**
     * Stays true until the first successful response. While it is true, onError shows the retry
     * row. After that, a failed refresh keeps the old content and only shows a toast.
     */
    private boolean isFrist;
    /**
     * The order id taken from the intent; -1 means the extra was absent.
     */
    private int cid;




    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Binding must come after setContentView so the @Bind views exist in the layout.
        // Registering with the event bus lets receiveEvent get refresh events. The progress shown
        // here is dismissed by getData's onFinished.
        setContentView(R.layout.activity_market_refund_details);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        showProgress();
    }

    @Override
    protected void initView() {
        isFrist = true;
        // Without an id nothing can be fetched, so the screen closes and a toast is shown. The
        // return skips all of the view setup.
        cid = getIntent().getIntExtra("cid", -1);
        if (cid == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }
        setTitle("退款详情");
        setBack();

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Only pull-to-refresh is used. The details come in one request keyed by cid, so there is
        // nothing to page in.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                // finishRefresh runs right after the request starts, so the header collapses
                // without waiting for the response. The list updates later, when onSuccess calls
                // notifyDataSetChanged.
                refreshLayout.finishRefresh();
            }
        });
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // The retry row is filled only by onError before the first success and is cleared on every
        // success. Clicking it shows progress again and refetches.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                getData();
            }
        });
        topDel = new CreateHolderDelegate<MarketRefundDetailsBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_details_head;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketRefundDetailsBean>(view) {
                    @Override
                    protected void bindView(MarketRefundDetailsBean bean) {
                        TextView tvStatus = itemView.findViewById(R.id.tv_status);
                        TextView tvTime = itemView.findViewById(R.id.tv_time);
                        // The countdown is shown only when the remaining time is positive. Any
                        // earlier handler's messages are removed first, so a previous countdown
                        // stops writing to tvTime when the row is bound again.
                        if (bean.getCount_down().getTime_s() > 0) {
                            if (mHandler != null) {
                                mHandler.removeCallbacksAndMessages(null);
                            }

                            mHandler = TimeUtils.getReturnTime(bean.getCount_down().getTime_s(), tvTime);
                            tvTime.setVisibility(View.VISIBLE);
                        } else {
                            tvTime.setVisibility(View.GONE);
                        }
                        tvStatus.setText("" + bean.getInfo().getStatus_title());


                        // The buttons belong to the activity layout, not to this row, so binding
                        // the header drives the bottom bar. The listeners are replaced on every
                        // bind, so only the current state's actions stay attached.
                        if (bean.getBottom_button() == 1) {
                            //拒绝退款--同意退款
                            rlBottom.setVisibility(View.VISIBLE);
                            tvBtn1.setVisibility(View.VISIBLE);
                            tvBtn2.setVisibility(View.VISIBLE);
                            tvBtn1.setText("拒绝退款");
                            tvBtn2.setText("同意退款");

                            tvBtn1.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    Intent intent = new Intent(MarketRefundDetailsActivity.this, InputRefundReasonActivity.class);
                                    // The reason screen's answer comes back under this request
                                    // code. onActivityResult turns it into deal(reason, -1, 2).
                                    startActivityForResult(intent, request);
                                }
                            });


                            tvBtn2.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    // Accepting here needs neither a reason nor an address, so it
                                    // sends status 1 with address id -1.
                                    deal(null, -1, 1);
                                }
                            });

                        } else if (bean.getBottom_button() == 2) {
                            //--拒绝退款--同意退款--同意后需要填写地址--并且拒绝后需要填写原因
                            rlBottom.setVisibility(View.VISIBLE);
                            tvBtn1.setVisibility(View.VISIBLE);
                            tvBtn2.setVisibility(View.VISIBLE);
                            tvBtn1.setText("拒绝退款");
                            tvBtn2.setText("同意退款");

                            tvBtn1.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    Intent intent = new Intent(MarketRefundDetailsActivity.this, InputRefundReasonActivity.class);
                                    // A refusal from this state also ends in deal with status 2.
                                    // The separate request code only records which state the
                                    // refusal came from.
                                    startActivityForResult(intent, requestWithAddress);
                                }
                            });

                            tvBtn2.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {//同意退款----去选地址
                                    Intent intent = new Intent(MarketRefundDetailsActivity.this, AddressActivity.class);
                                    intent.putExtra("isRefund", true);
                                    // Flags the address screen for refund use. A result code of
                                    // 778 with address_id then becomes deal("", address_id, 1).
                                    startActivityForResult(intent, requestAddress);
                                }
                            });

                        } else if (bean.getBottom_button() == 4) {
                            //--拒绝收货--确认收货

                            rlBottom.setVisibility(View.VISIBLE);
                            tvBtn1.setVisibility(View.VISIBLE);
                            tvBtn2.setVisibility(View.VISIBLE);
                            tvBtn1.setText("拒绝收货");
                            tvBtn2.setText("确认收货");

                            tvBtn1.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {
                                    Intent intent = new Intent(MarketRefundDetailsActivity.this, InputRefundReasonActivity.class);
                                    // A reason returned under requestGoods becomes
                                    // getGoods(reason, 2).
                                    startActivityForResult(intent, requestGoods);
                                }
                            });

                            tvBtn2.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View view) {//确认收货
                                    // Confirming receipt sends status 1 with no reason.
                                    getGoods(null, 1);
                                }
                            });

                        } else {
                            // Hides the bar for every other bottom_button value. This also applies
                            // after a refresh moves the refund into a state with no seller action.
                            rlBottom.setVisibility(View.GONE);
                        }

                    }
                };
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }
        };

        priceDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_refund_details_price;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String bean) {
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        RelativeLayout rlHistory = itemView.findViewById(R.id.rl_history);
                        // The amount string is shown behind a yuan sign, for example "12.50"
                        // becomes "￥12.50".
                        tvPrice.setText("￥" + bean);

                        rlHistory.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                Intent intent = new Intent(MarketRefundDetailsActivity.this, NegotiationHistoryActivity.class);
                                // Reads rid from the activity's stored details, not from this
                                // row's string, so the history screen always gets the latest
                                // response's refund id.
                                intent.putExtra("rid", MarketRefundDetailsActivity.this.bean.getInfo().getRid());
                                startActivity(intent);
                            }
                        });

                    }
                };
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }
        };

        shopTitleDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_shop_del;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String bean) {
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        // Removes every compound drawable from the name view, so the title row
                        // shows only its text.
                        tvName.setCompoundDrawables(null, null, null, null);
                        tvName.setText("" + bean);

                    }
                };
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }
        };

        goodsDel = new CreateHolderDelegate<MarketRefundDetailsBean.InfoBean.GoodsInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_goods_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketRefundDetailsBean.InfoBean.GoodsInfoBean>(view) {
                    @Override
                    protected void bindView(MarketRefundDetailsBean.InfoBean.GoodsInfoBean bean) {
                        ImageView ivImg = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvStatus = itemView.findViewById(R.id.tv_refund_stutas);
                        TextView tvRefundTip = itemView.findViewById(R.id.tv_refund);
                        TextView tvType = itemView.findViewById(R.id.tv_satisfaction);
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        TextView tvNumber = itemView.findViewById(R.id.tv_number);

                        // Prices get a "￥" prefix and quantities a "×" prefix, so a quantity of 2
                        // shows as "×2". The layout's refund status and refund tip views are
                        // hidden on this screen.
                        GlideLoad.GlideLoadImgRadius(bean.getS_cover(), ivImg);
                        tvName.setText(bean.getS_name());
                        tvType.setText("" + bean.getS_specifications());
                        tvPrice.setText("￥" + bean.getS_price());
                        tvNumber.setText("×" + bean.getS_number());
                        tvStatus.setVisibility(View.GONE);
                        tvRefundTip.setVisibility(View.GONE);
                    }
                };
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }
        };


        infoDel = new CreateHolderDelegate<MarketRefundDetailsBean.InfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_refund_info;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketRefundDetailsBean.InfoBean>(view) {
                    @Override
                    protected void bindView(MarketRefundDetailsBean.InfoBean bean) {
                        TextView tvSn = itemView.findViewById(R.id.tv_sn);
                        TextView tvTime = itemView.findViewById(R.id.tv_time);
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        TextView tvNumber = itemView.findViewById(R.id.tv_number);
                        TextView tvReason = itemView.findViewById(R.id.tv_reason);
                        // Each value is joined to an empty string so numeric fields can be set as
                        // text. The refund price gets the "￥" prefix.
                        tvSn.setText("" + bean.getCode());
                        tvTime.setText("" + bean.getRefund_time());
                        tvPrice.setText("￥" + bean.getRefund_price());
                        tvNumber.setText("" + bean.getRefund_number());
                        tvReason.setText("" + bean.getRefund_content());


                    }
                };
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }
        };

        msgDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_msg;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<String>(view) {
                    @Override
                    protected void bindView(String bean) {
                        // The row's string is empty and unused. Both actions read the buyer from
                        // the stored details, and getData adds this row only when shop_info is
                        // non-null.
                        RelativeLayout rlMsg = itemView.findViewById(R.id.rl_msg);
                        RelativeLayout rlCall = itemView.findViewById(R.id.rl_call);

                        rlMsg.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                MarketRefundDetailsBean.ShopInfoBean buyer = MarketRefundDetailsActivity.this.bean.getShop_info();
                                // Opens a chat with the buyer, passing the buyer's name, id,
                                // avatar and im value from shop_info.
                                IntentManager.startChatActivity(MarketRefundDetailsActivity.this, buyer.getBuy_name(), buyer.getBuy_id(), buyer.getBuy_head(), buyer.getBuy_im());
                            }
                        });

                        rlCall.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Asks for confirmation before dialing. The confirm click calls
                                // callUser and then dismisses askDialog from the base activity.
                                showDialog("是否拨打用户电话？", "确认", "", new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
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
            protected int onSpanSize() {
                return 1;
            }
        };


        // Every section delegate is injected before the adapter is attached. The adapter is given
        // the RecyclerView to set its layout manager before setAdapter is called.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(topDel);
        baseAdapter.injectHolderDelegate(priceDel);
        baseAdapter.injectHolderDelegate(shopTitleDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(infoDel);
        baseAdapter.injectHolderDelegate(msgDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        // Requests the details for cid. On success the retry row is cleared, so a retry that
        // succeeds replaces the error view with content.
        ApiManager.getMarketRefundDetails(cid, new OnRequestSubscribe<BaseBean<MarketRefundDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketRefundDetailsBean> bean) {
                isFrist = false;
                erroDel.clearAll();

                // When the response has no data, only the retry row is cleared and every other
                // section keeps what it showed.
                if (bean.getData() != null) {
                    MarketRefundDetailsActivity.this.bean = bean.getData();

                    // cleanAfterAddData replaces a section's content. A section whose data is null
                    // in this response keeps what it showed before, except the message row, which is removed.
                    topDel.cleanAfterAddData(MarketRefundDetailsActivity.this.bean);
                    if (MarketRefundDetailsActivity.this.bean.getInfo() != null)
                        infoDel.cleanAfterAddData(MarketRefundDetailsActivity.this.bean.getInfo());

                    if (MarketRefundDetailsActivity.this.bean.getInfo() != null && MarketRefundDetailsActivity.this.bean.getInfo().getRefund_price() != null)
                        priceDel.cleanAfterAddData(MarketRefundDetailsActivity.this.bean.getInfo().getRefund_price());

                    if (MarketRefundDetailsActivity.this.bean.getInfo() != null && MarketRefundDetailsActivity.this.bean.getInfo().getGoods_info() != null) {
                        // The title row is added only together with the goods, so it never appears
                        // without goods beneath it.
                        shopTitleDel.cleanAfterAddData("退款信息");
                        goodsDel.cleanAfterAddData(MarketRefundDetailsActivity.this.bean.getInfo().getGoods_info());
                    }
                    if (MarketRefundDetailsActivity.this.bean.getShop_info() != null)
                        msgDel.cleanAfterAddData("");
                    else
                        msgDel.clearAll();

                }

                // One full notify runs after all sections have changed, whether or not data was
                // present.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // Before any success, the retry row is shown. Afterwards, the existing content
                // stays and only the parsed error toast appears.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Runs after both success and failure, closing the spinner opened at startup or by
                // the retry row.
                dismissProgress();
            }
        });

    }

    private void callUser() {
        // The dialer opens only for a non-null, non-empty mobile, passed as a tel: URI.
        // ACTION_DIAL fills in the number without placing the call. An empty mobile leads to the
        // toast instead.
        if (bean.getShop_info().getBuy_mobile() != null && !bean.getShop_info().getBuy_mobile().equals("")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getShop_info().getBuy_mobile()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            NToast.show("未获取到联系方式");
        }

    }

    //退款处理同意或拒绝
    private void deal(String reason, int address_id, int status) {
        // Status 1 accepts and 2 refuses, as passed from the buttons and onActivityResult.
        // address_id is -1 when no address is sent. On success the server's message is toasted and
        // the details reload, so the bottom bar reflects the new state.
        showProgress();
        // The refund id comes from the stored details. Inside the callbacks, the name bean refers
        // to the response instead of that field.
        ApiManager.dealMarketRefund(reason, bean.getInfo().getRid(), address_id, status, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                NToast.show(bean.getMessage());
                getData();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    //  获取退货处理
    private void getGoods(String reason, int status) {
        // Follows the same flow as deal for the returned-goods step. Status 1 confirms receipt
        // with a null reason, and status 2 refuses with the entered reason. Progress is closed in
        // onFinished, and success reloads the details.
        showProgress();
        ApiManager.dealMarketRefundGoods(reason, bean.getInfo().getRid(), status, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                NToast.show(bean.getMessage());
                getData();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the countdown's messages stops it from updating views after the screen is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Unregistering pairs with the register call in onActivityCreate. Unbinding releases the
        // views stored by ButterKnife.bind.
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 777 carries a "reason" extra and 778 an "address_id" extra, as read below.
        // Any other result code, such as from a screen closed without choosing, does nothing.
        if (resultCode == 777) {
            String reason = data.getStringExtra("reason");
            if (requestCode == request) {//拒绝退款原因
                // Both refusal paths send the same call: the reason, address id -1 and status 2.
                deal(reason, -1, 2);
            } else if (requestCode == requestWithAddress) {
                //拒绝退款--退货
                deal(reason, -1, 2);
            } else if (requestCode == requestGoods) {
                //拒绝收货
                getGoods(reason, 2);
            }
        } else if (resultCode == 778) {
            // Defaults to -1 when the extra is absent. It is used only when the result answers the
            // address request.
            int address_id = data.getIntExtra("address_id", -1);
            if (requestCode == requestAddress) {
                deal("", address_id, 1);
            }

        }
    }

    /**
     * Runs on the main thread. A REFRESHMARKETORDE event calls autoRefresh, which fires the
     * refresh listener and so calls getData. Other codes are ignored, and any exception from the
     * refresh is discarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event == null)
            return;
        try {
            if (event.getCode() == EventCode.REFRESHMARKETORDE) {
                refreshLayout.autoRefresh();
            }
        } catch (Exception e) {
        }

    }
}
