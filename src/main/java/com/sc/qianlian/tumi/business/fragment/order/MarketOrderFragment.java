/*
 * Shows a paged list of market orders for one status tab, with pull-to-refresh and load-more.
 * create stores a tab index, and initData turns it into the status sent to the server; the last
 * tab (6) becomes the after-sales code 607. initView wires the refresh layout to getData and
 * builds one adapter with four delegates: an error row, an empty row, an order card and an
 * after-sales card. getData keeps the page counter, the accumulated rows and the last response in
 * fields, so a refresh resets them and a load-more appends to them.
 */
package com.sc.qianlian.tumi.business.fragment.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.MarketRefundDetailsActivity;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.MarketOrderListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MarketOrderFragment extends LazyLoadFragment {

    /**
     * Shared by all four delegates; getData calls notifyDataSetChanged on it after changing any
     * delegate's rows.
     */
    private BaseAdapter baseAdapter;
    /**
     * Empty-list row, given one placeholder item "" when a refresh yields no orders and cleared on
     * every successful response.
     */
    private CreateHolderDelegate<String> nodata;
    /**
     * Holds the rows for every status except REFUNDCODE.
     */
    private CreateHolderDelegate<MarketOrderListBean.ListBean> itemDel;
    /**
     * Error row, filled only when a request fails before any request has succeeded.
     */
    private CreateHolderDelegate<String> erroDel;
    /**
     * Holds the rows only when status equals REFUNDCODE, so at most one of the two list delegates
     * has data.
     */
    private CreateHolderDelegate<MarketOrderListBean.ListBean> sellServerItemDel;
    /**
     * Set true in initData and false on the first success; onError uses it so a later failure
     * keeps the list already on screen.
     */
    private boolean isFrist;
    /**
     * Last non-null response; after a load-more its list is replaced by the accumulated itemList.
     */
    private MarketOrderListBean bean;
    /**
     * A refresh replaces it with the response list, and a load-more appends the new page to it.
     */
    private List<MarketOrderListBean.ListBean> itemList;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Sent as the status for the after-sales tab, and used to pick sellServerItemDel over itemDel.
     */
    private int REFUNDCODE = 607;//售后
    /**
     * Stays 1 without arguments, and becomes -1 when the arguments lack "type".
     */
    private int status = 1;//订单状态，最后一页（售后）替换为 REFUNDCODE
    /**
     * The tab index that initData maps to REFUNDCODE.
     */
    private int fragmentSize = 6;

    /**
     * Stores the tab index under "type", which initData reads back.
     */
    public static Fragment create(int int1) {
        MarketOrderFragment lor = new MarketOrderFragment();
        Bundle b = new Bundle();
        b.putInt("type", int1);
        lor.setArguments(b);
        return lor;
    }


    @Override
    protected void loadData() {
        // The LazyLoadFragment load hook always starts a refresh from page 1.
        getData(true);
    }

    @Override
    protected void initData() {
        // Resetting this lets a failing first request show the error row again.
        isFrist = true;
        if (getArguments() != null) {
            // Example: create(6) gives 6, which matches fragmentSize and is sent as 607; create(2)
            // is sent as 2.
            status = getArguments().getInt("type", -1);
            if(status == fragmentSize)
                status = REFUNDCODE;
        }
    }

    @Override
    protected void initView() {

        // Hidden here, and nothing else in this class changes it.
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a refresh returns a non-empty list, when getData turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
                // finishRefresh runs as soon as getData returns, not from the response callbacks.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // getData(false) advances the page counter before requesting.
                getData(false);
                refreshlayout.finishLoadMore();
            }
        });

        initAdapter();

    }
    private void initAdapter(){

        // Tapping the error row opens the loading dialog and calls autoRefresh, which reaches
        // onRefresh and getData(true); onFinished later checks the dialog again.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                //点击重新刷新
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        // Shows the empty-order icon and text for the placeholder item that getData adds.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_order,"暂无订单呢~");
        // Order card for the ordinary status tabs: buyer, totals, a status label with one action
        // button, and one row per goods entry.
        itemDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_market_order;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                BaseViewHolder<MarketOrderListBean.ListBean> holder;
                holder = new BaseViewHolder<MarketOrderListBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(MarketOrderListBean.ListBean bean) {

                        // Views are looked up on every bind; nothing is cached in the holder.
                        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_all_number = (TextView) itemView.findViewById(R.id.tv_all_number);
                        TextView tv_all_price = (TextView) itemView.findViewById(R.id.tv_all_price);
                        TextView tv_yunfei = (TextView) itemView.findViewById(R.id.tv_yunfei);
                        ImageView iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                        View line = (View) itemView.findViewById(R.id.line);
                        View line8 = (View) itemView.findViewById(R.id.viewline8);
                        LinearLayout ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                        TextView tv_btn1 = (TextView) itemView.findViewById(R.id.tv_btn1);
                        TextView tv_btn2 = (TextView) itemView.findViewById(R.id.tv_btn2);
                        TextView tv_btn3 = (TextView) itemView.findViewById(R.id.tv_btn3);
                        RelativeLayout rl_btn = (RelativeLayout) itemView.findViewById(R.id.rl_btn);

                        tv_name.setText(bean.getBuy_name() + "");
                        tv_all_number.setText("共" + bean.getZ_number() + "件商品");
                        tv_all_price.setText("￥" + bean.getZ_price());
                        tv_yunfei.setText("（含运费" + bean.getExpress_price() + "）");
                        GlideLoad.GlideLoadCircle(bean.getBuy_head(), iv_head);
                        // Both dividers are made visible again on each bind, because a recycled
                        // card may have hidden them in the reminded 601 branch.
                        line.setVisibility(View.VISIBLE);
                        line8.setVisibility(View.VISIBLE);
                        //状态：600待付款，601待发货，602待收货，603待评价，604交易成功，605交易关闭
                        switch (bean.getStatus()) {
                            case 600://待付款
                                tv_type.setText("待付款");
                                tv_btn1.setText("修改价格");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Passes the whole order bean, not just its id, to the
                                        // price-change screen.
                                        IntentManager.startUpMarketOrderPriceActivity(getActivity(), bean);
                                    }
                                });
                                break;
                            case 601://待发货
                                tv_type.setText("待发货");
                                //提醒发货：0不提醒 1提醒
                                if (bean.getReminding_the_shipments() == 0) {
                                    rl_btn.setVisibility(View.VISIBLE);
                                    tv_btn1.setVisibility(View.VISIBLE);
                                    tv_btn2.setVisibility(View.GONE);
                                    tv_btn3.setVisibility(View.GONE);
                                    tv_btn1.setText("去发货");
                                    tv_btn1.setOnClickListener(new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View view) {
                                            IntentManager.startSendGoodsActivity(getActivity(), bean.getId());
                                        }
                                    });
                                } else {
                                    rl_btn.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    line8.setVisibility(View.GONE);
                                }
                                break;
                            case 602://待收货
                                tv_type.setText("待收货");
                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        IntentManager.startMarketOrderLogisticsActivity(getActivity(), bean.getId(), 1);
                                    }
                                });
                                break;
                            case 603://待评价
                                tv_type.setText("待评价");
                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);

                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        IntentManager.startMarketOrderLogisticsActivity(getActivity(), bean.getId(), 1);
                                    }
                                });
                                break;
                            case 604://交易成功
                                tv_type.setText("交易成功");
                                tv_btn1.setText("查看物流");
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.GONE);
                                tv_btn3.setVisibility(View.GONE);
                                rl_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        IntentManager.startMarketOrderLogisticsActivity(getActivity(), bean.getId(), 1);
                                    }
                                });
                                break;
                            case 605://交易关闭
                                tv_type.setText("交易关闭");
                                rl_btn.setVisibility(View.GONE);
                                break;
                            default:
                                tv_type.setText("未知状态");
                                rl_btn.setVisibility(View.GONE);
                                break;
                        }

                        // The holder is reused across orders, so without clearing, goods rows from
                        // an earlier order would pile up.
                        ll_goods.removeAllViews();
                        // Each goods entry becomes a horizontal row: a 90dp image, then a column
                        // of name, spec with optional refund status, and price with quantity.
                        for (int j = 0; j < bean.getGoods_list().size(); j++) {
                            MarketOrderListBean.ListBean.GoodsListBean bean1 = bean.getGoods_list().get(j);
                            LinearLayout newLinear = new LinearLayout(getActivity());
                            newLinear.setOrientation(LinearLayout.HORIZONTAL);
                            newLinear.setPadding(ScreenUtil.dp2px(getActivity(), 16), ScreenUtil.dp2px(getActivity(), 8), ScreenUtil.dp2px(getActivity(), 16), ScreenUtil.dp2px(getActivity(), 8));
                            newLinear.setGravity(Gravity.CENTER_VERTICAL);
                            // This local p shadows the page-counter field p inside the loop, and
                            // the same params object is set on several layouts.
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            newLinear.setLayoutParams(p);
                            ImageView ivImg = new ImageView(getActivity());
                            GlideLoad.GlideLoadImgRadius(bean1.getS_cover(), ivImg);
                            ivImg.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.dp2px(getActivity(), 90), ScreenUtil.dp2px(getActivity(), 90)));
                            newLinear.addView(ivImg);
                            LinearLayout newLinear2 = new LinearLayout(getActivity());
                            newLinear2.setOrientation(LinearLayout.VERTICAL);
                            newLinear2.setPadding(ScreenUtil.dp2px(getActivity(), 16), 0, 0, 0);
                            newLinear2.setLayoutParams(p);

                            TextView tvName = new TextView(getActivity());
                            tvName.setTextSize(13);
                            tvName.setEllipsize(TextUtils.TruncateAt.END);
                            tvName.setMaxLines(2);
                            // Each new view resolves its colors and dp sizes through
                            // getActivity().
                            tvName.setTextColor(getActivity().getResources().getColor(R.color.black_333));
                            tvName.setText(bean1.getS_name() + "");
                            newLinear2.addView(tvName);

                            LinearLayout newLinear3 = new LinearLayout(getActivity());
                            newLinear3.setOrientation(LinearLayout.HORIZONTAL);
                            newLinear3.setLayoutParams(p);
                            TextView tvGuige = new TextView(getActivity());
                            tvGuige.setPadding(0, ScreenUtil.dp2px(getActivity(), 10), 0, 0);
                            tvGuige.setTextSize(12);
                            tvGuige.setTextColor(getActivity().getResources().getColor(R.color.gray));
                            tvGuige.setText(bean1.getS_specifications() + "");
                            // Zero width with weight 1 lets the spec fill the free space, which
                            // pushes the refund text to the right end.
                            tvGuige.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            newLinear3.addView(tvGuige);

                            //如果有售后的话
                            if (bean1.getRefund_status() != null && !bean1.getRefund_status().equals("")) {
                                TextView refundText = new TextView(getActivity());
                                refundText.setPadding(0, ScreenUtil.dp2px(getActivity(), 10), 0, 0);
                                refundText.setTextSize(12);
                                refundText.setTextColor(getActivity().getResources().getColor(R.color.orange));
                                refundText.setText(bean1.getRefund_status() + "");
                                newLinear3.addView(refundText);
                            }

                            newLinear2.addView(newLinear3);

                            LinearLayout newLinear4 = new LinearLayout(getActivity());
                            newLinear4.setOrientation(LinearLayout.HORIZONTAL);
                            newLinear4.setLayoutParams(p);
                            TextView tvPrice = new TextView(getActivity());
                            tvPrice.setPadding(0, ScreenUtil.dp2px(getActivity(), 8), 0, 0);
                            tvPrice.setTextSize(14);
                            tvPrice.setTextColor(getActivity().getResources().getColor(R.color.black_333));
                            tvPrice.setText("￥" + bean1.getS_price() + "");
                            // Same weight trick as the spec: the price takes the free width and
                            // the ×quantity text sits at the right.
                            tvPrice.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            newLinear4.addView(tvPrice);
                            TextView tvNumb = new TextView(getActivity());
                            tvNumb.setPadding(0, ScreenUtil.dp2px(getActivity(), 8), 0, 0);
                            tvNumb.setTextSize(14);
                            tvNumb.setTextColor(getActivity().getResources().getColor(R.color.black_333));
                            tvNumb.setText("×" + bean1.getS_number() + "");
                            newLinear4.addView(tvNumb);

                            newLinear2.addView(newLinear4);

                            newLinear.addView(newLinear2);
                            ll_goods.addView(newLinear);

                            // Separators go only between entries: 3 goods give 2 white 4dp strips,
                            // and 1 good gives none.
                            if (j != bean.getGoods_list().size() - 1) {
                                LinearLayout viewl = new LinearLayout(getActivity());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(MarketOrderFragment.this.getActivity(), 4));
                                viewl.setLayoutParams(params);
                                viewl.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                                ll_goods.addView(viewl);
                            }
                        }

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // The whole card opens order details with both the id and the
                                // bean.
                                IntentManager.startMarketOrderDetailsActivity(getActivity(), bean.getId(), bean);
                            }
                        });

                    }
                };
                return holder;
            }
        };
        // After-sales card, used only when status is REFUNDCODE; it shows the first goods entry of
        // each order.
        sellServerItemDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_market_order_refund_item;
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                BaseViewHolder<MarketOrderListBean.ListBean> holder;
                holder = new BaseViewHolder<MarketOrderListBean.ListBean>(itemView) {

                    @Override
                    protected void bindView(MarketOrderListBean.ListBean bean) {
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                        TextView tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                        TextView tvLable = (TextView) itemView.findViewById(R.id.tv_lable);
                        ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
                        ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
                        TextView tvBtn1 = (TextView) itemView.findViewById(R.id.tv_btn1);

                        tvName.setText(bean.getBuy_name() + "");

                        // Only entry 0 is read; its cid is what the button passes to the refund
                        // screen.
                        final MarketOrderListBean.ListBean.GoodsListBean goodsListBean = bean.getGoods_list().get(0);
                        tvTitle.setText(goodsListBean.getS_name() + "");
                        SpannableStringBuilder spannable1 = new SpannableStringBuilder("数量：" + goodsListBean.getS_number());
                        // The span covers characters 0 to 3, the three-character prefix "数量：", so
                        // the quantity after it keeps the default color.
                        spannable1.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvNumber.setText(spannable1);

                        SpannableStringBuilder spannable2 = new SpannableStringBuilder("总价：￥" + goodsListBean.getS_price());
                        // The same 0 to 3 range covers only "总价：", so the "￥" and the price keep
                        // the default color.
                        spannable2.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvPrice.setText(spannable2);

                        tvLable.setText(goodsListBean.getRefund_status_word_d() + "");

                        GlideLoad.GlideLoadImgRadius(goodsListBean.getS_cover(), ivImg);
                        GlideLoad.GlideLoadCircle(bean.getBuy_head(), ivHead);

                        tvBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(getActivity(), MarketRefundDetailsActivity.class);
                                // The refund screen gets the goods entry's cid under "cid".
                                i.putExtra("cid", goodsListBean.getCid());
                                startActivity(i);
                            }
                        });
                    }
                };
                return holder;
            }
        };
        // All four delegates share one adapter; the layout manager is set on the list before the
        // adapter is attached.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(sellServerItemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }


    @Override
    protected int initLayoutRes() {
        // Uses the shared general layout that holds show_view, recycle and refresh_layout.
        return R.layout.activity_general;
    }

    /**
     * Current page, reset to 1 by a refresh, raised by a load-more and lowered again by a failed
     * load-more.
     */
    private int p = 1;//页数
    /**
     * Page size sent with every request.
     */
    private int rows = 20;//行数

    /**
     * @param fresh 是否刷新
     */
    public void getData(final boolean fresh) {
        // Example: a refresh sets p to 1, and two load-mores then request pages 2 and 3.
        if (fresh) {
            p = 1;
        } else {
            p++;
        }
        ApiManager.getMarketOrderList(p, rows, status, new OnRequestSubscribe<BaseBean<MarketOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketOrderListBean> response) {
                // Every success removes the error and empty rows, so they never stay above new
                // data.
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();

                MarketOrderListBean bean = response.getData();
                if (bean != null) {
                    MarketOrderFragment.this.bean = bean;
                    if (fresh) {
                        // A non-empty first page turns load-more on and replaces all rows of the
                        // delegate that matches the current status.
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList = bean.getList();
                            if(status != REFUNDCODE)
                                itemDel.cleanAfterAddAllData(itemList);
                            else
                                sellServerItemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty first page clears the rows, turns load-more off and shows
                            // the empty-order row.
                            if(status != REFUNDCODE)
                                itemDel.clearAll();
                            else
                                sellServerItemDel.clearAll();

                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    }
                    else{
                        if (bean.getList() != null && bean.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // The new page is appended, then the whole accumulated list is set
                            // again through cleanAfterAddAllData, not just the new rows.
                            itemList.addAll(bean.getList());
                            if(status != REFUNDCODE)
                                itemDel.cleanAfterAddAllData(itemList);
                            else
                                sellServerItemDel.cleanAfterAddAllData(itemList);
                            // Keeps the stored response holding every loaded row, not only the
                            // last page.
                            MarketOrderFragment.this.bean.setList(itemList);
                        } else {
                            // An empty later page ends paging, and p keeps its raised value.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }else{
                    // A response with no data is treated like an empty list: on a refresh the rows
                    // are cleared and the empty-order row is shown, and on a load-more it ends paging.
                    if (!fresh) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        if(status != REFUNDCODE)
                            itemDel.clearAll();
                        else
                            sellServerItemDel.clearAll();

                        nodata.cleanAfterAddData("");
                    }
                }

                // A single notify after all delegate changes redraws error, empty and list rows
                // together.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // NToast.parsingException handles reporting the failure.
                NToast.parsingException(e);
                // The error row replaces the list only before the first success, so a failed
                // refresh later leaves the shown orders in place.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // Rolls back a failed load-more, e.g. p goes 2 to 3, fails, returns to 2, and the
                // next load-more asks for page 3 again.
                if (!fresh)  p--;
            }

            @Override
            public void onFinished() {
                // Runs checkDialog on the loading dialog opened from the error row's click.
                LoadDialog.checkDialog();
            }
        });
    }

    @Override
    protected boolean isNeedReload() {
        // Always returns true to the LazyLoadFragment base class.
        return true;
    }

    public void refresh() {
        // getView() is null before the view exists or after it is destroyed, when the refresh
        // layout and delegates may not be set, so the call is skipped.
        if (getView() != null) getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so changes made in screens opened from a card show up on
        // return.
        getData(true);
    }
}
