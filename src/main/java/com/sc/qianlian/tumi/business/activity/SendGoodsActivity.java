/*
 * Lets the user pick goods from one order and pass their ids on to the logistics input screen.
 * initView reads order_id, builds the adapter and calls getData, whose response becomes the shared
 * bean. The row listeners and the select-all row both flip isSelect flags on that bean's goods,
 * and getResult reads those flags when the submit text is tapped. The screen closes itself when
 * EventCode.REFRESHMARKETORDE arrives on the event bus, so it registers in onActivityCreate and
 * unregisters in onDestroy.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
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

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.SendGoodsBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品发货
 */
public class SendGoodsActivity extends BaseActivity {


    /**
     * Bound by ButterKnife.bind in onActivityCreate; these four views are null until then.
     */
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.tv_sumbit)
    TextView tvSumbit;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.ll_select)
    LinearLayout llSelect;
    /**
     * Order whose goods are loaded; -1 means the intent carried no order_id extra.
     */
    private int order_id;
    private CreateHolderDelegate<SendGoodsBean> itemDel;
    private BaseAdapter baseAdapter;
    /**
     * Last successful response; it stays null until getData succeeds, which is why getResult
     * checks it before reading goods.
     */
    private SendGoodsBean bean;
    /**
     * Select-all state shown by ivStatus. isAllSelect() recomputes it after each row tap, and the
     * llSelect row flips it directly.
     */
    private boolean isAllSelect;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_goods);

        ButterKnife.bind(this);
        // Registered here so receiveEvent can close the screen; the matching unregister is in
        // onDestroy.
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        order_id = getIntent().getIntExtra("order_id", -1);
        // Without an order id nothing can be loaded, so a toast is shown and the activity is asked
        // to finish.
        if (order_id == -1) {
            NToast.show("订单配置出错~");
            finish();
        }
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        setBack();
        setTitle("商品发货  ");
        tvSumbit.setText("批量发货");
        tvSumbit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // getResult yields the selected cids as a comma list, or an empty string when
                // nothing is selected or no data has loaded. SafeUtil.isStrSafe checks the string
                // before it is passed on.
                String select = getResult();
                if (SafeUtil.isStrSafe(select)) {
                    IntentManager.startInputLogisticsActivity(SendGoodsActivity.this, select);
                } else {
                    NToast.show("请先选择要发货的商品哦~");
                }
            }
        });
        // initAdapter must run before getData, because the success callback writes into itemDel
        // and baseAdapter.
        initAdapter();
        getData();
    }


    private void initAdapter() {
        // Delegate for the single order item. Its layout holds ll_goods, and bindView fills that
        // container with one row per goods entry.
        itemDel = new CreateHolderDelegate<SendGoodsBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<SendGoodsBean>(itemView) {
                    @Override
                    protected void bindView(final SendGoodsBean bean) {
                        LinearLayout llGoods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                        // Holders are reused, so rows from an earlier bind are removed before
                        // rebuilding; without this, every notifyDataSetChanged would append
                        // another copy of the goods.
                        llGoods.removeAllViews();
                        for (int i = 0; i < bean.getGoods_list().size(); i++) {
                            final SendGoodsBean.GoodsListBean goodsBean = bean.getGoods_list().get(i);
                            LinearLayout ll = new LinearLayout(SendGoodsActivity.this);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setPadding(ScreenUtil.dp2px(SendGoodsActivity.this, 16),
                                    ScreenUtil.dp2px(SendGoodsActivity.this, 8),
                                    ScreenUtil.dp2px(SendGoodsActivity.this, 16),
                                    ScreenUtil.dp2px(SendGoodsActivity.this, 8));
                            ll.setGravity(Gravity.CENTER_VERTICAL);
                            ll.setBackgroundColor(getResources().getColor(R.color.white));
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ll.setLayoutParams(lp);
                            //选择的勾
                            ImageView ivStatus = new ImageView(SendGoodsActivity.this);
                            // The icon reflects the flag at bind time. A tap changes the flag and
                            // rebinds, rather than updating this view directly.
                            ivStatus.setBackgroundResource(goodsBean.isSelect() ? R.mipmap.icon_select : R.mipmap.icon_unselect);
                            RelativeLayout.LayoutParams pLlBg = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ivStatus.setLayoutParams(pLlBg);
                            ll.addView(ivStatus);
                            ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Flip this entry's flag, rebind so the icon is redrawn, then
                                    // recompute the select-all icon from all entries.
                                    goodsBean.setSelect(!goodsBean.isSelect());
                                    baseAdapter.notifyDataSetChanged();
                                    isAllSelect();
                                }
                            });


                            //商品图片
                            ImageView iv = new ImageView(SendGoodsActivity.this);
                            GlideLoad.GlideLoadImgRadius(goodsBean.getS_cover(), iv);
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                    ScreenUtil.dp2px(SendGoodsActivity.this, 90), ScreenUtil.dp2px(SendGoodsActivity.this, 90));
                            p.setMargins(ScreenUtil.dp2px(SendGoodsActivity.this, 16), 0, 0, 0);
                            iv.setLayoutParams(p);
                            ll.addView(iv);

                            //商品属性
                            LinearLayout subLl = new LinearLayout(SendGoodsActivity.this);
                            subLl.setOrientation(LinearLayout.VERTICAL);
                            subLl.setPadding(ScreenUtil.dp2px(SendGoodsActivity.this, 16), 0, 0, 0);
                            subLl.setLayoutParams(lp);
                            ll.addView(subLl);

                            //商品名称
                            TextView tvGoodsName = new TextView(SendGoodsActivity.this);
                            tvGoodsName.setTextSize(13);
                            tvGoodsName.setTextColor(getResources().getColor(R.color.black_333));
                            tvGoodsName.setText(goodsBean.getS_name() + "");
                            subLl.addView(tvGoodsName);
                            //规格
                            LinearLayout subSizeLl = new LinearLayout(SendGoodsActivity.this);
                            subSizeLl.setOrientation(LinearLayout.HORIZONTAL);
                            subSizeLl.setLayoutParams(lp);

                            TextView tvSize = new TextView(SendGoodsActivity.this);
                            tvSize.setPadding(0, ScreenUtil.dp2px(SendGoodsActivity.this, 10), 0, 0);
                            tvSize.setTextSize(12);
                            tvSize.setTextColor(getResources().getColor(R.color.gray));
                            tvSize.setText(goodsBean.getS_specifications() + "");
                            // Width 0 with weight 1 lets the spec text take the remaining width of
                            // its row.
                            LinearLayout.LayoutParams paramsLlSize = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            tvSize.setLayoutParams(paramsLlSize);
                            subSizeLl.addView(tvSize);

                            subLl.addView(subSizeLl);

                            //价格、数量
                            LinearLayout subPriceLl = new LinearLayout(SendGoodsActivity.this);
                            subPriceLl.setOrientation(LinearLayout.HORIZONTAL);
                            subPriceLl.setLayoutParams(lp);
                            //价格
                            TextView tvPrice = new TextView(SendGoodsActivity.this);
                            tvPrice.setPadding(0, ScreenUtil.dp2px(SendGoodsActivity.this, 8), 0, 0);
                            tvPrice.setTextSize(14);
                            tvPrice.setTextColor(getResources().getColor(R.color.black_333));
                            tvPrice.setText("￥" + goodsBean.getS_price() + "");
                            // Same weight rule: the price takes the free width and pushes the
                            // quantity text to the right end.
                            LinearLayout.LayoutParams paramsLlPrice = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            tvPrice.setLayoutParams(paramsLlPrice);
                            subPriceLl.addView(tvPrice);
                            //数量
                            TextView tvNum = new TextView(SendGoodsActivity.this);
                            tvNum.setPadding(0, ScreenUtil.dp2px(SendGoodsActivity.this, 8), 0, 0);
                            tvNum.setTextSize(14);
                            tvNum.setTextColor(getResources().getColor(R.color.black_333));
                            // For example, a quantity of 2 is shown as ×2.
                            tvNum.setText("×" + goodsBean.getS_number() + "");
                            subPriceLl.addView(tvNum);

                            subLl.addView(subPriceLl);

                            llGoods.addView(ll);
                            // Dividers go between rows only: with three goods, lines follow rows 0
                            // and 1 but not row 2.
                            if (i != bean.getGoods_list().size() - 1) {
                                LinearLayout ll1 = new LinearLayout(SendGoodsActivity.this);
                                LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(SendGoodsActivity.this, 0.25f));
                                ll1.setLayoutParams(lpLine);
                                ll1.setBackgroundColor(getResources().getColor(R.color.line));
                                llGoods.addView(ll1);
                            }
                        }


                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {

                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_linearlayout;
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Counts the selected goods and turns the select-all icon on only when every entry is
     * selected. For example, 2 of 3 selected gives false and 3 of 3 gives true. An empty list also
     * yields true, since 0 equals 0. It is called only from row taps, which exist only after bean
     * has loaded.
     */
    private void isAllSelect() {
        int number = 0;
        for (int i = 0; i < bean.getGoods_list().size(); i++) {
            if (bean.getGoods_list().get(i).isSelect()) {
                number++;
            }
        }
        if (number == bean.getGoods_list().size()) {
            isAllSelect = true;
        } else {
            isAllSelect = false;
        }
        ivStatus.setBackgroundResource(isAllSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);
    }

    /**
     * Builds the ids for the logistics screen by appending each selected entry's cid followed by a
     * comma, so selecting cids 5 and 8 gives "5,8," with a trailing comma. Returns an empty string
     * when bean is still null or nothing is selected.
     */
    private String getResult() {
        StringBuilder builder = new StringBuilder();
        if (bean == null) return "";
        for (int i = 0; i < bean.getGoods_list().size(); i++) {
            if (bean.getGoods_list().get(i).isSelect()) {
                builder.append(bean.getGoods_list().get(i).getCid() + ",");
            }
        }
        return builder.toString();
    }

    private void getData() {
        // Progress is shown here and hidden again in onFinished.
        showProgress();
        ApiManager.getSendGoods(order_id, new OnRequestSubscribe<BaseBean<SendGoodsBean>>() {
            @Override
            public void onSuccess(BaseBean<SendGoodsBean> bean) {
                // A response without data leaves bean null and installs no select-all listener, so
                // tapping submit keeps showing its toast.
                if (bean.getData() != null) {
                    SendGoodsActivity.this.bean = bean.getData();
                    // The whole order is handed to the delegate as one item; bindView then lays
                    // out its goods inside that item.
                    itemDel.cleanAfterAddData(SendGoodsActivity.this.bean);
                    baseAdapter.notifyDataSetChanged();
                    // An order with a single goods entry starts fully selected, so it can be sent
                    // without tapping anything.
                    if (SendGoodsActivity.this.bean.getGoods_list().size() == 1) {
                        isAllSelect = true;
                        for (int i = 0; i < SendGoodsActivity.this.bean.getGoods_list().size(); i++) {
                            SendGoodsActivity.this.bean.getGoods_list().get(i).setSelect(isAllSelect);
                        }
                        ivStatus.setBackgroundResource(isAllSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);
                    }
                    // Attached only after data arrives, so taps on the select-all row before then
                    // do nothing. Each tap flips isAllSelect and copies it to every entry. For
                    // example, with 1 of 3 selected and isAllSelect false, one tap selects all 3.
                    llSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isAllSelect = !isAllSelect;
                            ivStatus.setBackgroundResource(isAllSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);
                            for (int i = 0; i < SendGoodsActivity.this.bean.getGoods_list().size(); i++) {
                                SendGoodsActivity.this.bean.getGoods_list().get(i).setSelect(isAllSelect);
                            }
                            baseAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors only produce a toast; bean keeps its previous value, which is null on the
                // first load.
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
        // Unregister on destroy so the bus stops calling into a finished activity.
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread, so finish can be called directly. EventCode.REFRESHMARKETORDE closes
     * this screen, other codes are ignored, and any exception thrown while handling is discarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event == null) {
            return;
        }
        try {
            switch (event.getCode()) {
                case EventCode.REFRESHMARKETORDE:
                    finish();
                    break;
            }
        } catch (Exception ignored) {

        }
    }
}
