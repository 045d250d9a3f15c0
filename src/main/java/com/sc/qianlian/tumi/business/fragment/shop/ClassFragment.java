/*
 * Shows a shop's category dashboard as a RecyclerView list made of an error row, a header and four
 * summary rows for courses, goods, group-buy goods and activities. initView sets up the refresh
 * layout and builds the adapter from six row delegates. getData then fetches one ShopClassInfoBean
 * and gives that same bean to all four summary delegates. When the data is null or the request
 * fails, only the error row is shown. Pull-to-refresh, the error row's retry, the lazy-load hook
 * and a REFRESH event on the event bus all lead to getData, and every tile tap first passes a
 * verification gate.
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
import com.sc.qianlian.tumi.business.bean.ShopClassInfoBean;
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

/**
 * 商铺-分类 fragment
 */

public class ClassFragment extends LazyLoadFragment {


    /**
     * Placeholder view that initView hides; nothing in this class makes it visible again.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * The single adapter for the list; each delegate below supplies one kind of row, and this
     * adapter is notified after every data change in getData.
     */
    private BaseAdapter baseAdapter;

    /**
     * Retry row, given an empty string as its item whenever loading fails or returns null data.
     */
    private CreateHolderDelegate<String> erroDel;//加载失败
    /**
     * Header row, also fed an empty string; its text and icon are fixed, so the item value is
     * never read.
     */
    private CreateHolderDelegate<String> headDel;//头部
    /**
     * All four summary delegates receive the same whole ShopClassInfoBean, and each reads its own
     * section from it.
     */
    private CreateHolderDelegate<ShopClassInfoBean> classDel;//课程
    private CreateHolderDelegate<ShopClassInfoBean> goodsDel;//商品
    private CreateHolderDelegate<ShopClassInfoBean> seckillGoodsDel;//秒杀商品
    private CreateHolderDelegate<ShopClassInfoBean> activityDel;//活动


    /**
     * Registers with the event bus here, before the view exists, so receiveEvent can fire from
     * then on. The matching unregister is in onDestroyView. The returned layout is the one holding
     * show_view, recycle and refresh_layout.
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

    /**
     * Touches showView, refreshLayout and recycle, so it needs the view fields already bound.
     */
    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader(new MyTopRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyBottomRefreshFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // getData only starts the request, so finishRefresh runs at once and the header
                // closes before the response arrives; the list changes later, in the callback.
                getData();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no paging: load-more only closes the footer immediately.
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();
    }


    /**
     * Builds each delegate with its layout and per-row binding, then registers all six with one
     * adapter and attaches it to recycle. This must run before getData, whose callbacks use every
     * delegate and baseAdapter.
     */
    private void initAdapter() {
        // Tapping the error row reruns the whole request through getData.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                getData();
            }
        });
        headDel = new CreateHolderDelegate<String>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_header;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<String>(v) {
                    @Override
                    protected void bindView(String bean) {
                        TextView tvTitle = itemView.findViewById(R.id.tv_title);
                        tvTitle.setText("商品分类");
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_show_goods_type);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its intrinsic size first; without this the top icon would have
                        // empty bounds and not appear.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvTitle.setCompoundDrawables(null, drawable, null, null);
                        tvTitle.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startTutorInfoActivity(getActivity());
                            }
                        });
                        // A tap passes the verification gate and then opens the add-type screen
                        // with the fixed arguments shown.
                        tvTitle.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                //发布分类
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startChooseAddTypeActivity(getActivity(), false, -1, 3, -1);
                            }
                        });

                    }
                };
            }
        };
        // Course row on the shared del_shop_item layout. Tiles 1 to 3 show the counts from
        // getCurriculum and open the course list at index 0, 1 or 2, and tile 4 opens the
        // add-course screen. For example, tapping ll_2 while verified calls
        // startMineClassActivity(activity, 1).
        classDel = new CreateHolderDelegate<ShopClassInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ShopClassInfoBean>(v) {
                    @Override
                    protected void bindView(ShopClassInfoBean bean) {
                        // Views are looked up by id on every bind instead of being cached in the
                        // holder, and each listener is set again on every bind.
                        TextView tvType = itemView.findViewById(R.id.tv_order_type);
                        TextView tvNum1 = itemView.findViewById(R.id.tv_num1);
                        TextView tvNum2 = itemView.findViewById(R.id.tv_num2);
                        TextView tvNum3 = itemView.findViewById(R.id.tv_num3);
                        LinearLayout ll_1 = itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = itemView.findViewById(R.id.ll_4);

                        tvType.setText("课程管理");
                        // Concatenating with an empty string turns the value into a String, so
                        // setText gets text; a bare int would be read by setText as a string
                        // resource id.
                        tvNum1.setText("" + bean.getCurriculum().getTutor_upper_shelf());
                        tvNum2.setText("" + bean.getCurriculum().getTutor_lower_shelf());
                        tvNum3.setText("" + bean.getCurriculum().getTutor_in_audit());

                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineClassActivity(getActivity(), 0);
                            }
                        });
                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineClassActivity(getActivity(), 1);
                            }
                        });
                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineClassActivity(getActivity(), 2);
                            }
                        });
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startAddClassActivity(getActivity(), 1, -1);
                            }
                        });
                    }
                };
            }
        };
        // Goods row: same layout and tile pattern as the course row, but it reads getCommodity and
        // also relabels tile 4. Tiles 1 to 3 open the goods list at 0, 1 or 2, and tile 4 opens
        // the add-goods screen.
        goodsDel = new CreateHolderDelegate<ShopClassInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ShopClassInfoBean>(v) {
                    @Override
                    protected void bindView(ShopClassInfoBean bean) {
                        TextView tvType = itemView.findViewById(R.id.tv_order_type);
                        TextView tvNum1 = itemView.findViewById(R.id.tv_num1);
                        TextView tvNum2 = itemView.findViewById(R.id.tv_num2);
                        TextView tvNum3 = itemView.findViewById(R.id.tv_num3);
                        TextView tvName4 = itemView.findViewById(R.id.tv_name4);
                        LinearLayout ll_1 = itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = itemView.findViewById(R.id.ll_4);

                        tvType.setText("商品管理");
                        tvName4.setText("添加商品");
                        tvNum1.setText("" + bean.getCommodity().getCommodity_upper_shelf());
                        tvNum2.setText("" + bean.getCommodity().getCommodity_lower_shelf());
                        tvNum3.setText("" + bean.getCommodity().getCommodity_in_audit());

                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineGoodsActivity(getActivity(), 0);
                            }
                        });
                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineGoodsActivity(getActivity(), 1);
                            }
                        });
                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineGoodsActivity(getActivity(), 2);
                            }
                        });
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startAddGoodsActivity(getActivity(), 1, -1);
                            }
                        });
                    }
                };
            }
        };
        // Group-buy row: same pattern, reading getSeckill and opening the group-buy goods list at
        // 0, 1 or 2 or its add screen.
        seckillGoodsDel = new CreateHolderDelegate<ShopClassInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ShopClassInfoBean>(v) {
                    @Override
                    protected void bindView(ShopClassInfoBean bean) {
                        TextView tvType = itemView.findViewById(R.id.tv_order_type);
                        TextView tvNum1 = itemView.findViewById(R.id.tv_num1);
                        TextView tvNum2 = itemView.findViewById(R.id.tv_num2);
                        TextView tvNum3 = itemView.findViewById(R.id.tv_num3);
                        TextView tvName4 = itemView.findViewById(R.id.tv_name4);
                        LinearLayout ll_1 = itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = itemView.findViewById(R.id.ll_4);

                        tvType.setText("商品团购");
                        tvName4.setText("添加团购");
                        tvNum1.setText("" + bean.getSeckill().getSeckill_upper_shelf());
                        tvNum2.setText("" + bean.getSeckill().getSeckill_lower_shelf());
                        tvNum3.setText("" + bean.getSeckill().getSeckill_in_audit());

                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineSkillGoodsActivity(getActivity(), 0);
                            }
                        });
                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineSkillGoodsActivity(getActivity(), 1);
                            }
                        });
                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineSkillGoodsActivity(getActivity(), 2);
                            }
                        });
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startAddSkillGoodsActivity(getActivity(), 1, -1);
                            }
                        });
                    }
                };
            }
        };
        // Activity row: reads getActivity and relabels both tile 1 and tile 4. Tile 3 here passes
        // index 3 to startMineActivityActivity, so its tiles map to 0, 1 and 3, unlike the 0, 1
        // and 2 of the other rows.
        activityDel = new CreateHolderDelegate<ShopClassInfoBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_shop_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<ShopClassInfoBean>(v) {
                    @Override
                    protected void bindView(ShopClassInfoBean bean) {
                        TextView tvType = itemView.findViewById(R.id.tv_order_type);
                        TextView tvNum1 = itemView.findViewById(R.id.tv_num1);
                        TextView tvNum2 = itemView.findViewById(R.id.tv_num2);
                        TextView tvNum3 = itemView.findViewById(R.id.tv_num3);
                        TextView tvName4 = itemView.findViewById(R.id.tv_name4);
                        TextView tvName1 = itemView.findViewById(R.id.tv_name1);
                        LinearLayout ll_1 = itemView.findViewById(R.id.ll_1);
                        LinearLayout ll_2 = itemView.findViewById(R.id.ll_2);
                        LinearLayout ll_3 = itemView.findViewById(R.id.ll_3);
                        LinearLayout ll_4 = itemView.findViewById(R.id.ll_4);

                        tvType.setText("活动管理");
                        tvName4.setText("发布活动");
                        tvName1.setText("进行中");
                        tvNum1.setText("" + bean.getActivity().getActivity_upper_shelf());
                        tvNum2.setText("" + bean.getActivity().getActivity_lower_shelf());
                        tvNum3.setText("" + bean.getActivity().getActivity_in_audit());

                        ll_1.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineActivityActivity(getActivity(), 0);
                            }
                        });
                        ll_2.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineActivityActivity(getActivity(), 1);
                            }
                        });
                        ll_3.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startMineActivityActivity(getActivity(), 3);
                            }
                        });
                        ll_4.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (!VerifyUtil.isVerifyPlatform()) {
                                    showVerifyPop();
                                    return;
                                }
                                IntentManager.startAddActivityActivity(getActivity(), 1, -1);
                            }
                        });
                    }
                };
            }
        };

        // All six delegates are injected before the adapter is attached to recycle. getData later
        // changes only their data, never the set of delegates.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(headDel);
        baseAdapter.injectHolderDelegate(classDel);
        baseAdapter.injectHolderDelegate(goodsDel);
        baseAdapter.injectHolderDelegate(seckillGoodsDel);
        baseAdapter.injectHolderDelegate(activityDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Fetches the shop summary asynchronously, and the result reaches the list only through the
     * callbacks below. It is called from refresh, retry, loadData and receiveEvent, and each call
     * sets every delegate's rows through cleanAfterAddData or clearAll.
     */
    private void getData() {
        ApiManager.getShopClassIndex(new OnRequestSubscribe<BaseBean<ShopClassInfoBean>>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(BaseBean<ShopClassInfoBean> bean) {
                // A response whose data is null is handled like a failure, so only the error row
                // is filled. Otherwise the error row is cleared, the header gets its placeholder
                // item and the four summary delegates all get the same bean.
                if (bean.getData() != null) {
                    erroDel.clearAll();
                    headDel.cleanAfterAddData("");
                    classDel.cleanAfterAddData(bean.getData());
                    goodsDel.cleanAfterAddData(bean.getData());
                    seckillGoodsDel.cleanAfterAddData(bean.getData());
                    activityDel.cleanAfterAddData(bean.getData());
                } else {
                    erroDel.cleanAfterAddData("");
                    headDel.clearAll();
                    classDel.clearAll();
                    goodsDel.clearAll();
                    seckillGoodsDel.clearAll();
                    activityDel.clearAll();
                }
                // Called once after either branch so the RecyclerView redraws from the delegates'
                // new data.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // The exception is passed to NToast.parsingException before the rows are reset.
                NToast.parsingException(e);
                // On failure only the error row is shown.
                erroDel.cleanAfterAddData("");
                headDel.clearAll();
                classDel.clearAll();
                goodsDel.clearAll();
                seckillGoodsDel.clearAll();
                activityDel.clearAll();
                baseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Load hook from LazyLoadFragment; it only runs getData.
     */
    @Override
    protected void loadData() {
        getData();
    }

    /**
     * Builds a new AskDialog on each call. Its confirm button opens the shop qualification screen
     * and then dismisses the dialog. askDialog is used inside the listener, so it must stay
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
        super.onDestroyView();
        // Unregisters after super.onDestroyView, balancing the register in initLayoutRes so this
        // fragment no longer receives events once its view is gone.
        EventBusUtil.unregister(this);
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        // Delivered on the main thread because of ThreadMode.MAIN. A null event is ignored, and
        // only EventCode.REFRESH triggers getData; any other code matches no case and does
        // nothing.
        if (event == null) return;
        // Any exception thrown while handling the event is caught and dropped here, so it does not
        // propagate back to the event bus.
        try {
            switch (event.getCode()) {
                case EventCode.REFRESH:
                    getData();
                    break;
            }
        } catch (Exception e) {

        }
    }
}
