/*
 * Lets the user set a new price for one order, which is either a market order (type 1) or a class
 * order (any other type) passed in the launching intent under "bean". A RecyclerView shows two
 * rows built by holder delegates: a read-only summary of the order and a price row. The price
 * row's EditText copies the typed text into the shared price field and limits it to two decimals.
 * The submit button reads that field and sends it through post or postClass. Both show progress,
 * call ApiManager with the order id and the price, and close the screen on success.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.sc.qianlian.tumi.business.bean.ClassOrderListBean;
import com.sc.qianlian.tumi.business.bean.MarketOrderListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;

public class UpMarketOrderPriceActivity extends BaseActivity {
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;

    /**
     * Holds the summary and price delegates injected in initAdapter; it is created once and
     * attached to recycle.
     */
    private BaseAdapter baseAdapter;
    /**
     * Set only when type is 1; its id is what post sends.
     */
    private MarketOrderListBean.ListBean marketBean;
    /**
     * Set only when type is not 1; its id is what postClass sends.
     */
    private ClassOrderListBean.ListBean classBean;
    /**
     * Read from the intent extra "type" and defaults to 1. The value 1 selects the market-order
     * path in both initAdapter and the submit click; every other value selects the class-order
     * path.
     */
    private int type;
    /**
     * Market-order delegates: itemDel draws the order summary and upDel the price entry row.
     */
    private CreateHolderDelegate<MarketOrderListBean.ListBean> itemDel, upDel;
    /**
     * Class-order delegates: goodsDel draws the goods summary and upClassDel the price entry row.
     */
    private CreateHolderDelegate<ClassOrderListBean.ListBean> goodsDel, upClassDel;
    /**
     * Latest text of the price EditText. The price row's TextWatcher writes it and the submit
     * click reads it; it stays null until the field's text first changes.
     */
    private String price;

    @Override
    protected void onActivityCreate(Bundle bundle) {
        // The layout must be set before ButterKnife.bind, so that recycle and tvSumbit can be
        // found in it.
        setContentView(R.layout.activity_up_market_order_price);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            // Both order kinds arrive under the same "bean" key as Parcelables; a missing bean
            // shows an error toast and closes the screen.
            marketBean = getIntent().getParcelableExtra("bean");
            if (marketBean == null) {
                NToast.show("订单配置出错~");
                finish();
            }
        } else {
            classBean = getIntent().getParcelableExtra("bean");
            if (classBean == null) {
                NToast.show("订单配置出错~");
                finish();
            }
        }
        setTitle("修改价格");
        setBack();
        // initAdapter reads type and the bean, so it has to run after both are read above.
        initAdapter();

        // The click is routed by type to post or postClass once price passes SafeUtil.isStrSafe;
        // otherwise a toast asks the user to check the price.
        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                if (SafeUtil.isStrSafe(price)) {
                    if (type == 1) {
                        post();
                    } else {
                        postClass();
                    }
                } else {
                    NToast.show("请先确认修改的是价格是否正确哦~");
                }
            }


        });
    }

    /**
     * Builds all four holder delegates, then injects into one BaseAdapter only the pair that
     * matches type, each given the single order bean. Finally hands the adapter and its layout
     * manager to recycle.
     */
    private void initAdapter() {
        // Price entry row for a market order: shows the current total from getZ_price and an
        // EditText for the new value.
        upDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderListBean.ListBean>(view) {
                    @Override
                    protected void bindView(MarketOrderListBean.ListBean bean) {
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        EditText ed_price = itemView.findViewById(R.id.ed_price);
                        tvPrice.setText("￥" + bean.getZ_price());
                        // Makes the field focusable, focuses it and forces the soft keyboard open
                        // so the user can type at once; 600 ms later a click is performed on the
                        // field.
                        ed_price.setFocusable(true);
                        ed_price.setFocusableInTouchMode(true);
                        ed_price.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) UpMarketOrderPriceActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ed_price.performClick();
                            }
                        }, 600);
                        // On each change, copies the text into the activity-wide price field,
                        // first cutting any digits beyond two decimals.
                        ed_price.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String content = s.toString();
                                // posDot is -1 when there is no dot and 0 for a leading dot; both
                                // cases skip the trim and store the text as is.
                                int posDot = content.indexOf(".");
                                if (posDot <= 0) {
                                    price = ed_price.getText().toString();
                                    return;
                                }
                                // Counts the digits after the dot. For "12.345", posDot 2 and
                                // length 6 give 6-2-1 = 3 > 2, so index 5 is deleted, leaving
                                // "12.34". The delete edits the Editable, which calls this watcher
                                // again, so a pasted "1.2345" loses one character per pass until
                                // "1.23" remains.
                                if (content.length() - posDot - 1 > 2) {
                                    s.delete(posDot + 3, posDot + 4);
                                }
                                // Read back after any deletion so that price holds the trimmed
                                // text.
                                price = ed_price.getText().toString();
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_up_market_order_price;
            }
        };
        // Read-only summary row for a market order: buyer name and avatar, then one generated row
        // per entry in getGoods_list. Tapping the row opens the market order details.
        itemDel = new CreateHolderDelegate<MarketOrderListBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MarketOrderListBean.ListBean>(view) {
                    @Override
                    protected void bindView(final MarketOrderListBean.ListBean bean) {
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvType = itemView.findViewById(R.id.tv_type);
                        ImageView ivHead = itemView.findViewById(R.id.iv_head);
                        View lineView = itemView.findViewById(R.id.line);
                        View viewLine8 = itemView.findViewById(R.id.viewline8);
                        LinearLayout llGoods = itemView.findViewById(R.id.ll_goods);
                        RelativeLayout rlBtn = itemView.findViewById(R.id.rl_btn);
                        RelativeLayout rlInfo = itemView.findViewById(R.id.rl_info);
                        tvName.setText("" + bean.getBuy_name());
                        GlideLoad.GlideLoadCircle(bean.getBuy_head(), ivHead);
                        // Hides the layout's separators, button bar, type label and info block,
                        // leaving only the buyer and the goods.
                        lineView.setVisibility(View.GONE);
                        viewLine8.setVisibility(View.GONE);
                        rlBtn.setVisibility(View.GONE);
                        tvType.setVisibility(View.GONE);
                        rlInfo.setVisibility(View.GONE);
                        // Goods rows are rebuilt on every bind, so the container is cleared first;
                        // otherwise a reused holder would show the goods twice.
                        llGoods.removeAllViews();
                        for (int i = 0; i < bean.getGoods_list().size(); i++) {
                            MarketOrderListBean.ListBean.GoodsListBean goodsBean = bean.getGoods_list().get(i);
                            LinearLayout llGoodsItem = new LinearLayout(UpMarketOrderPriceActivity.this);
                            llGoodsItem.setOrientation(LinearLayout.HORIZONTAL);
                            // Each goods row is horizontal: a 90 dp cover image, then a vertical
                            // column with the name, a spec line with an optional refund status,
                            // and a price line with the quantity.
                            llGoodsItem.setPadding(ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 16), ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 8), ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 16), ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 8));
                            llGoodsItem.setGravity(Gravity.CENTER_VERTICAL);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            llGoodsItem.setLayoutParams(params);
                            //商品图片
                            ImageView ivCover = new ImageView(UpMarketOrderPriceActivity.this);
                            GlideLoad.GlideLoadImgRadius(goodsBean.getS_cover(), ivCover);
                            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 90), ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 90));
                            ivCover.setLayoutParams(coverParams);
                            llGoodsItem.addView(ivCover);
                            LinearLayout llGoodsInfo = new LinearLayout(UpMarketOrderPriceActivity.this);
                            llGoodsInfo.setOrientation(LinearLayout.VERTICAL);
                            llGoodsInfo.setPadding(ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 16), 0, 0, 0);
                            llGoodsInfo.setLayoutParams(params);
                            //商品名称
                            TextView tvGoodsName = new TextView(UpMarketOrderPriceActivity.this);
                            tvGoodsName.setTextSize(13);
                            tvGoodsName.setTextColor(getResources().getColor(R.color.black_333));
                            tvGoodsName.setText("" + goodsBean.getS_name());
                            llGoodsInfo.addView(tvGoodsName);
                            //商品规格
                            LinearLayout llSpec = new LinearLayout(UpMarketOrderPriceActivity.this);
                            llSpec.setOrientation(LinearLayout.HORIZONTAL);
                            llSpec.setLayoutParams(params);
                            TextView tvSpec = new TextView(UpMarketOrderPriceActivity.this);
                            tvSpec.setPadding(0, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 10), 0, 0);
                            tvSpec.setTextSize(12);
                            tvSpec.setTextColor(getResources().getColor(R.color.gray));
                            tvSpec.setText("" + goodsBean.getS_specifications());
                            // Zero width with weight 1 lets the spec text take the free space,
                            // which pushes the refund status to the right end.
                            LinearLayout.LayoutParams specParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            tvSpec.setLayoutParams(specParams);
                            llSpec.addView(tvSpec);
                            // The refund status is shown only when it is neither null nor empty.
                            if (goodsBean.getRefund_status() != null && !goodsBean.getRefund_status().equals("")) {
                                TextView tvRefund = new TextView(UpMarketOrderPriceActivity.this);
                                tvRefund.setPadding(0, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 10), 0, 0);
                                tvRefund.setTextSize(12);
                                tvRefund.setTextColor(getResources().getColor(R.color.orange));
                                tvRefund.setText("" + goodsBean.getRefund_status());
                                llSpec.addView(tvRefund);
                            }
                            llGoodsInfo.addView(llSpec);
                            LinearLayout llPrice = new LinearLayout(UpMarketOrderPriceActivity.this);
                            llPrice.setOrientation(LinearLayout.HORIZONTAL);
                            llPrice.setLayoutParams(params);
                            //商品价格
                            TextView tvGoodsPrice = new TextView(UpMarketOrderPriceActivity.this);
                            tvGoodsPrice.setPadding(0, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 8), 0, 0);
                            tvGoodsPrice.setTextSize(14);
                            tvGoodsPrice.setTextColor(getResources().getColor(R.color.black_333));
                            tvGoodsPrice.setText("￥" + goodsBean.getS_price());
                            // Same weighting as the spec line, so the quantity sits at the right
                            // end of the price line.
                            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            tvGoodsPrice.setLayoutParams(priceParams);
                            llPrice.addView(tvGoodsPrice);
                            //商品数量
                            TextView tvGoodsCount = new TextView(UpMarketOrderPriceActivity.this);
                            tvGoodsCount.setPadding(0, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 8), 0, 0);
                            tvGoodsCount.setTextSize(14);
                            tvGoodsCount.setTextColor(getResources().getColor(R.color.black_333));
                            tvGoodsCount.setText("×" + goodsBean.getS_number());
                            llPrice.addView(tvGoodsCount);
                            llGoodsInfo.addView(llPrice);
                            llGoodsItem.addView(llGoodsInfo);
                            llGoods.addView(llGoodsItem);
                            // A 4 dp white divider goes between rows but not after the last one,
                            // so three goods give two dividers.
                            if (i != bean.getGoods_list().size() - 1) {
                                LinearLayout llDivider = new LinearLayout(UpMarketOrderPriceActivity.this);
                                llDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(UpMarketOrderPriceActivity.this, 4)));
                                llDivider.setBackgroundColor(getResources().getColor(R.color.white));
                                llGoods.addView(llDivider);
                            }
                        }
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Passes both the id and the whole bean to the details screen.
                                IntentManager.startMarketOrderDetailsActivity(UpMarketOrderPriceActivity.this, bean.getId(), bean);
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_market_order;
            }
        };
        // Price entry row for a class order; it behaves like upDel except that the current price
        // shown comes from getPrice.
        upClassDel = new CreateHolderDelegate<ClassOrderListBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ClassOrderListBean.ListBean>(view) {
                    @Override
                    protected void bindView(ClassOrderListBean.ListBean bean) {
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        EditText ed_price = itemView.findViewById(R.id.ed_price);
                        tvPrice.setText("￥" + bean.getPrice());
                        ed_price.setFocusable(true);
                        ed_price.setFocusableInTouchMode(true);
                        ed_price.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) UpMarketOrderPriceActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ed_price.performClick();
                            }
                        }, 600);
                        ed_price.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String content = s.toString();
                                int posDot = content.indexOf(".");
                                if (posDot <= 0) {
                                    price = ed_price.getText().toString();
                                    return;
                                }
                                if (content.length() - posDot - 1 > 2) {
                                    s.delete(posDot + 3, posDot + 4);
                                }
                                price = ed_price.getText().toString();
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_up_market_order_price;
            }
        };
        // Read-only summary for a class order: cover, goods name, quantity and price, all from the
        // single bean.
        goodsDel = new CreateHolderDelegate<ClassOrderListBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ClassOrderListBean.ListBean>(view) {
                    @Override
                    protected void bindView(ClassOrderListBean.ListBean bean) {
                        ImageView ivImg = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvNumber = itemView.findViewById(R.id.tv_number);
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        View line = itemView.findViewById(R.id.line);
                        LinearLayout llServer = itemView.findViewById(R.id.ll_server);
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), ivImg);
                        tvName.setText("" + bean.getGoods_name());
                        tvNumber.setText("数量:" + bean.getNum());
                        tvPrice.setText("￥" + bean.getPrice());
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_class_order_goods;
            }
        };
        // Only the pair for the current type is injected, the summary delegate first and the price
        // delegate second, each with the one bean.
        baseAdapter = BaseAdapter.createBaseAdapter();
        if (type == 1) {
            baseAdapter.injectHolderDelegate(itemDel.cleanAfterAddData(marketBean));
            baseAdapter.injectHolderDelegate(upDel.cleanAfterAddData(marketBean));
        } else {
            baseAdapter.injectHolderDelegate(goodsDel.cleanAfterAddData(classBean));
            baseAdapter.injectHolderDelegate(upClassDel.cleanAfterAddData(classBean));
        }
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Sends the market order id and the typed price string unchanged. On success it shows the
     * server's message and closes. On error it shows the parsed exception and stays open for
     * another try. onFinished dismisses the progress in both cases.
     */
    private void post() {
        showProgress();
        ApiManager.upMarketOrderPrice(marketBean.getId(), price, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                NToast.show(bean.getMessage());
                finish();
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
    /**
     * Same flow as post, but for class orders: it calls upClassOrderPrice with classBean's id.
     */
    private void postClass() {
        showProgress();
        ApiManager.upClassOrderPrice(classBean.getId(), price, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                NToast.show(bean.getMessage());
                finish();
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
}
