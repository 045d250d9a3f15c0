/*
 * Shows a shop's goods dashboard as a list: a header row with two shortcuts, then a goods row and
 * a seckill row, each with three counts and four tappable areas. initView sets up the refresh
 * layout and calls initAdapter, which registers four row delegates on one adapter. getData runs on
 * lazy load, on pull-to-refresh, on an error-row tap and on REFRESH events; it fills either the
 * three content rows or the single error row, then redraws. Each shortcut except shop info is
 * gated by VerifyUtil.isVerifyPlatform() and otherwise opens showVerifyPop. Event-bus registration
 * happens when the layout resource is requested and is undone in onDestroyView.
 */
package com.sc.qianlian.tumi.business.fragment.shop;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.ShopGoodsInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.VerifyUtil;
import com.sc.qianlian.tumi.business.widget.MyBottomRefreshFooter;
import com.sc.qianlian.tumi.business.widget.MyTopRefreshHeader;
import com.sc.qianlian.tumi.business.widget.dialog.AskDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * One adapter owns every row; the injected delegates supply its items, and it has to be
     * notified after any delegate changes, which getData does at the end of each branch.
     */
    private BaseAdapter baseAdapter;

    /**
     * Error row; it gets one empty-string item when the fetch fails or returns no data, and
     * tapping it retries getData.
     */
    private CreateHolderDelegate<String> erroDel;
    /**
     * Header row; its String item is only a placeholder, since bindView never reads the value.
     */
    private CreateHolderDelegate<String> headDel;
    /**
     * Both content delegates receive the same ShopGoodsInfoBean from one response: goodsDel reads
     * getCommodity() and seckillGoodsDel reads getSeckill().
     */
    private CreateHolderDelegate<ShopGoodsInfoBean> goodsDel;
    private CreateHolderDelegate<ShopGoodsInfoBean> seckillGoodsDel;

    @Override
    protected void loadData() {
        getData();
    }

    /**
     * Registers with the event bus before returning the layout so receiveEvent can get REFRESH
     * events; onDestroyView unregisters, so the two calls must stay paired.
     */
    @Override
    protected int initLayoutRes() {
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        getArguments();
    }

    @Override
    protected void initView() {
        // The shared layout's show_view is hidden; only the list is used here.
        showView.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader(new MyTopRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyBottomRefreshFooter(getActivity()));
        // Pull-to-refresh reruns the full fetch, and finishRefresh is called as soon as getData
        // returns, not from its callbacks.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
                refreshLayout.finishRefresh();
            }
        });
        // Load-more fetches nothing; the footer is closed at once.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });
        // initAdapter needs recycle to be bound already, because it attaches the layout manager
        // and the adapter to it.
        initAdapter();
    }

    private void initAdapter() {
        // A tap on the error row runs the same fetch as a refresh.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getData();
            }
        });

        headDel = new CreateHolderDelegate<String>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<String>(itemView) {
                    @Override
                    protected void bindView(String bean) {
                        // The labels and icons are fixed and are set again on every bind; the bean
                        // is ignored.
                        TextView title1 = itemView.findViewById(R.id.tv_title1);
                        TextView title2 = itemView.findViewById(R.id.tv_title2);
                        title1.setText("店铺信息");
                        title2.setText("商品分类");

                        // setCompoundDrawables draws a drawable only within its bounds, so each
                        // icon first gets its intrinsic size; without setBounds the icon would not
                        // appear.
                        Drawable topDrawable1 = getResources().getDrawable(R.mipmap.icon_shop_goods_info);
                        topDrawable1.setBounds(0, 0, topDrawable1.getIntrinsicWidth(), topDrawable1.getIntrinsicHeight());
                        title1.setCompoundDrawables(null, topDrawable1, null, null);
                        // Shop info opens without the verification check that every other shortcut
                        // applies.
                        title1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startShopInfoActivity(getActivity());
                            }
                        });

                        Drawable topDrawable2 = getResources().getDrawable(R.mipmap.icon_show_goods_type);
                        topDrawable2.setBounds(0, 0, topDrawable2.getIntrinsicWidth(), topDrawable2.getIntrinsicHeight());
                        title2.setCompoundDrawables(null, topDrawable2, null, null);
                        title2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Choosing a category requires verification; otherwise the prompt
                                // dialog is shown instead.
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startChooseAddTypeActivity(getActivity(), false, -1, 3, -1);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });

                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_goods_header;
            }
        };

        goodsDel = new CreateHolderDelegate<ShopGoodsInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ShopGoodsInfoBean>(itemView) {
                    @Override
                    protected void bindView(ShopGoodsInfoBean bean) {
                        // Views are looked up on each bind. The goods and seckill delegates share
                        // del_shop_item, so the ids match and only the texts, counts and targets
                        // differ.
                        TextView tv_order_type = itemView.findViewById(R.id.tv_order_type);
                        TextView tv_num1 = itemView.findViewById(R.id.tv_num1);
                        TextView tv_num2 = itemView.findViewById(R.id.tv_num2);
                        TextView tv_num3 = itemView.findViewById(R.id.tv_num3);
                        TextView tv_name4 = itemView.findViewById(R.id.tv_name4);
                        LinearLayout ll_1 = itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = itemView.findViewById(R.id.ll_4);

                        tv_order_type.setText("商品管理");
                        tv_name4.setText("添加商品");

                        // Concatenating with an empty string turns each count into text, e.g. 5
                        // shows as "5"; if the getter returns an int, passing it straight to
                        // setText would make it look up a resource id.
                        tv_num1.setText(bean.getCommodity().getCommodity_upper_shelf() + "");
                        tv_num2.setText(bean.getCommodity().getCommodity_lower_shelf() + "");
                        tv_num3.setText(bean.getCommodity().getCommodity_in_audit() + "");

                        // ll_1, ll_2 and ll_3 pass 0, 1 and 2 to startMineGoodsActivity, in the
                        // same order in which tv_num1 to tv_num3 are filled.
                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startMineGoodsActivity(getActivity(), 0);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });

                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startMineGoodsActivity(getActivity(), 1);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });

                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startMineGoodsActivity(getActivity(), 2);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });

                        // Each area checks verification at tap time rather than at bind time, so a
                        // user verified after the row was bound gets through without a rebind.
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startAddGoodsActivity(getActivity(), 1, -1);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });

                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }
        };


        // Same layout and click wiring as goodsDel, but the counts come from getSeckill() and the
        // taps open the seckill list and add screens.
        seckillGoodsDel = new CreateHolderDelegate<ShopGoodsInfoBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ShopGoodsInfoBean>(itemView) {
                    @Override
                    protected void bindView(ShopGoodsInfoBean bean) {
                        TextView tv_order_type = itemView.findViewById(R.id.tv_order_type);
                        TextView tv_num1 = itemView.findViewById(R.id.tv_num1);
                        TextView tv_num2 = itemView.findViewById(R.id.tv_num2);
                        TextView tv_num3 = itemView.findViewById(R.id.tv_num3);
                        TextView tv_name4 = itemView.findViewById(R.id.tv_name4);
                        LinearLayout ll_1 = itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = itemView.findViewById(R.id.ll_4);

                        tv_order_type.setText("商品秒杀");
                        tv_name4.setText("添加秒杀");

                        // Reads the seckill counts of the same bean instance that goodsDel's row
                        // reads commodity counts from.
                        tv_num1.setText(bean.getSeckill().getSeckill_upper_shelf() + "");
                        tv_num2.setText(bean.getSeckill().getSeckill_lower_shelf() + "");
                        tv_num3.setText(bean.getSeckill().getSeckill_in_audit() + "");

                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startMineSkillGoodsActivity(getActivity(), 0);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });

                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startMineSkillGoodsActivity(getActivity(), 1);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });

                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startMineSkillGoodsActivity(getActivity(), 2);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });

                        // Here ll_4 opens the seckill add screen instead of the goods one.
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (VerifyUtil.isVerifyPlatform()) {
                                    IntentManager.startAddSkillGoodsActivity(getActivity(), 1, -1);
                                } else {
                                    showVerifyPop();
                                }
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }
        };


        // The delegates are injected in error, header, goods, seckill order, and recycle gets its
        // layout manager before the adapter is set on it.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(headDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(seckillGoodsDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Fetches the dashboard and switches the list between two states: content (header, goods and
     * seckill rows, no error row) or error (only the error row). Both paths end with
     * notifyDataSetChanged so the RecyclerView redraws.
     */
    private void getData() {
        ApiManager.getShopGoodsIndex(new OnRequestSubscribe<BaseBean<ShopGoodsInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopGoodsInfoBean> goodsInfoBean) {
                // A response with null data is handled like a failure: the error row is shown and
                // every content row is cleared.
                if (goodsInfoBean.getData() != null) {
                    erroDel.clearAll();
                    // The header gets an empty string only so it has one item to render.
                    headDel.cleanAfterAddData("");
                    // Both content rows get the same bean, one showing its commodity counts and
                    // the other its seckill counts.
                    goodsDel.cleanAfterAddData(goodsInfoBean.getData());
                    seckillGoodsDel.cleanAfterAddData(goodsInfoBean.getData());
                } else {
                    erroDel.cleanAfterAddData("");
                    headDel.clearAll();
                    goodsDel.clearAll();
                    seckillGoodsDel.clearAll();
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // NToast reports the exception, then the list falls back to the error-only state
                // so a retry tap is possible.
                NToast.parsingException(e);
                erroDel.cleanAfterAddData("");
                headDel.clearAll();
                goodsDel.clearAll();
                seckillGoodsDel.clearAll();
                baseAdapter.notifyDataSetChanged();
            }

            // Nothing runs after either outcome; the refresh header is closed in onRefresh
            // instead.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a new AskDialog on each call. Its confirm button opens the shop qualification screen
     * and dismisses the dialog, which the anonymous listener can capture because askDialog is
     * effectively final.
     */
    private void showVerifyPop() {
        AskDialog askDialog = new AskDialog(getContext());
        askDialog.setSubmitListener("立即认证", "你尚未完成身份认证无法使用此功能", new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startShopQualificationActivity(getActivity());
                askDialog.dismiss();
            }
        });
        askDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in initLayoutRes; otherwise the bus would
        // still hold this fragment and deliver REFRESH after its views are gone.
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread, so the getData call and the adapter updates it leads to start from
     * the UI thread. A null event is ignored, only EventCode.REFRESH is acted on, and any
     * exception raised while handling is dropped so it never reaches the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event message) {
        if (message == null)
            return;
        try {
            switch (message.getCode()) {
                case EventCode.REFRESH:
                    getData();
                    break;
            }
        } catch (Exception e) {
        }
    }
}
