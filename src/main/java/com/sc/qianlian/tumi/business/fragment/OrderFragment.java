/*
 * Shows an order dashboard as one RecyclerView list: a header card, then activity, course and
 * market cards, each filled from the same OrderIndexBean that getData fetches through ApiManager.
 * On a good response every card delegate gets that bean and the error delegate is emptied; on a
 * null payload or a request error the reverse happens, and either way the shared baseAdapter is
 * told to redraw. Pull-to-refresh and the error row's retry both rerun getData. Each tappable area
 * checks VerifyUtil.isVerify() when clicked and either opens a screen through IntentManager or
 * shows showVerifyPop; the scan entry first requests the camera permission. initAdapter, run from
 * initView, must finish before getData, which uses the delegates and baseAdapter.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.OrderIndexBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.VerifyUtil;
import com.sc.qianlian.tumi.business.widget.MyBottomRefreshFooter;
import com.sc.qianlian.tumi.business.widget.MyTopRefreshHeader;
import com.sc.qianlian.tumi.business.widget.dialog.AskDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class OrderFragment extends LazyLoadFragment {
    /**
     * These fields are package-private because the generated binder assigns them directly; making
     * them private would stop that binder from compiling.
     */
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.show_view)
    View showView;
    /**
     * Holds String items for the load-error row; getData fills it only when there are no cards to
     * show, and its retry click calls getData again.
     */
    private CreateHolderDelegate<String> erroDel;
    /**
     * Each card delegate holds the same OrderIndexBean and draws one card from a different part of
     * it: the header from its titles, the others from getActivity, getCurriculum and getMarket.
     */
    private CreateHolderDelegate<OrderIndexBean> headDel;
    private CreateHolderDelegate<OrderIndexBean> activityOrderDel;
    private CreateHolderDelegate<OrderIndexBean> classOrderDel;
    private CreateHolderDelegate<OrderIndexBean> marketOrderDel;
    /**
     * A single adapter that all five delegates are injected into in initAdapter; getData calls
     * notifyDataSetChanged on it after changing any delegate's data.
     */
    private BaseAdapter baseAdapter;

    @Override
    protected void initData() {
        getArguments();
    }

    @Override
    protected void initView() {
        // show_view is hidden from the start; nothing else in this file makes it visible again.
        showView.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader(new MyTopRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyBottomRefreshFooter(getActivity()));
        // A pull-down reloads the whole index, so every card is replaced with fresh data and not
        // appended to.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData();
                // finishRefresh runs as soon as getData returns, without waiting for onSuccess or
                // onError, so the header closes before the new data is drawn.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }
        });
        // Runs after the refresh setup so recycle is already bound when the adapter is attached to
        // it.
        initAdapter();
    }

    @Override
    protected void loadData() {
        // Loading is the same single request used for refresh and retry, so a first load, a
        // pull-down and a retry all go through the same success and error paths.
        getData();
    }

    private void initAdapter() {
        // The retry click reruns getData; if the request fails again, onError puts the error row
        // back.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                getData();
            }
        });
        // The header card shows the notice and welcome titles and five shortcut areas: notice,
        // manual input, scan, history and comments.
        headDel = new CreateHolderDelegate<OrderIndexBean>() {

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<OrderIndexBean>(view) {
                    @Override
                    protected void bindView(OrderIndexBean bean) {
                        // Views are looked up again on each bind instead of being cached in the
                        // holder, so every bind also reattaches fresh click listeners.
                        TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
                        TextView welcomeView = (TextView) itemView.findViewById(R.id.tv_welcome);
                        RelativeLayout noticeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_notice);
                        RelativeLayout inputLayout = (RelativeLayout) itemView.findViewById(R.id.rl_input);
                        RelativeLayout scanLayout = (RelativeLayout) itemView.findViewById(R.id.rl_scan);
                        RelativeLayout historyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_history);
                        RelativeLayout commentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
                        // Text comes straight from the bean, so a null title leaves the TextView
                        // empty.
                        titleView.setText(bean.getNotice_title());
                        welcomeView.setText(bean.getWelcome_title());
                        noticeLayout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Verification is checked at click time, not at bind time, so a
                                // change in verification status applies to the next tap without a
                                // reload.
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startNoticeActivity(getContext());
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        inputLayout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startInputVerifyActivity(getContext());
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        scanLayout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    // Scanning needs the camera, so this only starts the
                                    // permission request; permissionlistener opens the capture
                                    // screen once it is granted.
                                    getPermission();
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        historyLayout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startVerifyHistoryAcitivity(getContext());
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });

                        commentLayout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startCommentManagerActivity(getContext());
                                }else {
                                    showVerifyPop();
                                }


                            }
                        });


                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                // The header uses its own layout, del_order_header, apart from the three order
                // cards.
                return R.layout.del_order_header;
            }
        };
        // The activity card shows four counts from bean.getActivity(), which must be non-null
        // whenever this delegate has data.
        activityOrderDel = new CreateHolderDelegate<OrderIndexBean>() {

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<OrderIndexBean>(view) {
                    @Override
                    protected void bindView(OrderIndexBean bean) {
                        TextView orderTypeView = (TextView) itemView.findViewById(R.id.tv_order_type);
                        TextView allOrderView = (TextView) itemView.findViewById(R.id.tv_all_order);
                        TextView num1View = (TextView) itemView.findViewById(R.id.tv_num1);
                        TextView num2View = (TextView) itemView.findViewById(R.id.tv_num2);
                        TextView num3View = (TextView) itemView.findViewById(R.id.tv_num3);
                        TextView num4View = (TextView) itemView.findViewById(R.id.tv_num4);

                        LinearLayout ll1Layout = (LinearLayout) itemView.findViewById(R.id.ll_1);
                        LinearLayout ll2Layout = (LinearLayout) itemView.findViewById(R.id.ll_2);
                        LinearLayout ll3Layout = (LinearLayout) itemView.findViewById(R.id.ll_3);
                        LinearLayout ll4Layout = (LinearLayout) itemView.findViewById(R.id.ll_4);
                        // The card title is set in code because all three order cards share the
                        // del_order_item layout.
                        orderTypeView.setText("活动订单");
                        // Adding "" turns the count into a String, so setText shows it as text;
                        // for an int this avoids the setText(int) overload, which would take the
                        // value as a string resource id. A count of 3 shows as "3".
                        num1View.setText(bean.getActivity().getWaiting_for_payment() + "");
                        num2View.setText(bean.getActivity().getWaiting_for_use() + "");
                        num3View.setText(bean.getActivity().getWaiting_for_evaluation() + "");
                        num4View.setText(bean.getActivity().getRefund() + "");

                        ll1Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    // The list screen gets a status code: ll_1 to ll_4 pass 1 to
                                    // 4, and tv_all_order passes 0. For example, tapping the
                                    // second slot, the waiting-for-use count, opens the list with
                                    // code 2.
                                    IntentManager.startActivityOrderListActivity(getContext(), 1);
                                }else {
                                    showVerifyPop();
                                }


                            }
                        });
                        ll2Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startActivityOrderListActivity(getContext(), 2);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        ll3Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startActivityOrderListActivity(getContext(), 3);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        ll4Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startActivityOrderListActivity(getContext(), 4);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        allOrderView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    // Code 0 opens the full activity order list with no status
                                    // filter chosen by this card.
                                    IntentManager.startActivityOrderListActivity(getContext(), 0);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });


                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                // Same layout as the course and market cards; only the title, counts and click
                // targets set in bindView differ.
                return R.layout.del_order_item;
            }
        };
        // Class card: sets no tv_sec or tv_thr text, so those show whatever del_order_item
        // holds. It depends on bean.getCurriculum() being non-null.
        classOrderDel = new CreateHolderDelegate<OrderIndexBean>() {

            // Same structure as the activity card, but the counts come from bean.getCurriculum()
            // and clicks open the course order list with the same codes, 1 to 4 for the slots and
            // 0 for all.
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<OrderIndexBean>(view) {
                    @Override
                    protected void bindView(OrderIndexBean bean) {
                        TextView allOrderView = (TextView) itemView.findViewById(R.id.tv_all_order);

                        LinearLayout ll1Layout = (LinearLayout) itemView.findViewById(R.id.ll_1);
                        LinearLayout ll2Layout = (LinearLayout) itemView.findViewById(R.id.ll_2);
                        LinearLayout ll3Layout = (LinearLayout) itemView.findViewById(R.id.ll_3);
                        LinearLayout ll4Layout = (LinearLayout) itemView.findViewById(R.id.ll_4);
                        TextView num1View = (TextView) itemView.findViewById(R.id.tv_num1);
                        TextView num2View = (TextView) itemView.findViewById(R.id.tv_num2);
                        TextView num3View = (TextView) itemView.findViewById(R.id.tv_num3);
                        TextView num4View = (TextView) itemView.findViewById(R.id.tv_num4);
                        ((TextView) itemView.findViewById(R.id.tv_order_type)).setText("课程订单");
                        // Slot order matches the activity card: payment, use, evaluation, refund.
                        num1View.setText(bean.getCurriculum().getWaiting_for_payment() + "");
                        num2View.setText(bean.getCurriculum().getWaiting_for_use() + "");
                        num3View.setText(bean.getCurriculum().getWaiting_for_evaluation() + "");
                        num4View.setText(bean.getCurriculum().getRefund() + "");
                        ll1Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startClassOrderListActivity(getContext(), 1);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        ll2Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startClassOrderListActivity(getContext(), 2);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        ll3Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startClassOrderListActivity(getContext(), 3);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        ll4Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startClassOrderListActivity(getContext(), 4);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        allOrderView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startClassOrderListActivity(getContext(), 0);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_order_item;
            }
        };
        // The market card takes its counts from bean.getMarket() and relabels the middle two
        // slots, because its stages are shipping and receiving rather than use and evaluation.
        marketOrderDel = new CreateHolderDelegate<OrderIndexBean>() {

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<OrderIndexBean>(view) {
                    @Override
                    protected void bindView(OrderIndexBean bean) {
                        TextView orderTypeView = (TextView) itemView.findViewById(R.id.tv_order_type);

                        TextView allOrderView = (TextView) itemView.findViewById(R.id.tv_all_order);

                        LinearLayout ll1Layout = (LinearLayout) itemView.findViewById(R.id.ll_1);
                        LinearLayout ll2Layout = (LinearLayout) itemView.findViewById(R.id.ll_2);
                        LinearLayout ll3Layout = (LinearLayout) itemView.findViewById(R.id.ll_3);
                        LinearLayout ll4Layout = (LinearLayout) itemView.findViewById(R.id.ll_4);

                        TextView secView = (TextView) itemView.findViewById(R.id.tv_sec);
                        TextView thrView = (TextView) itemView.findViewById(R.id.tv_thr);

                        TextView num1View = (TextView) itemView.findViewById(R.id.tv_num1);
                        TextView num2View = (TextView) itemView.findViewById(R.id.tv_num2);
                        TextView num3View = (TextView) itemView.findViewById(R.id.tv_num3);
                        TextView num4View = (TextView) itemView.findViewById(R.id.tv_num4);
                        // The slot mapping differs from the other cards: num2 holds
                        // waiting_for_deliver_goods and num3 holds waiting_for_receiving_goods.
                        num1View.setText(bean.getMarket().getWaiting_for_payment() + "");
                        num2View.setText(bean.getMarket().getWaiting_for_deliver_goods() + "");
                        num3View.setText(bean.getMarket().getWaiting_for_receiving_goods() + "");
                        num4View.setText(bean.getMarket().getRefund() + "");
                        orderTypeView.setText("市集订单");
                        // These two labels are written on every bind, so this card always shows
                        // the shipping and receiving captions.
                        secView.setText("待发货");
                        thrView.setText("待收货");

                        ll1Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startMarketOrderListActivity(getContext(), 1);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        ll2Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startMarketOrderListActivity(getContext(), 2);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        ll3Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    IntentManager.startMarketOrderListActivity(getContext(), 3);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        ll4Layout.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    // The refund slot here passes code 5, not the 4 that the
                                    // activity and course cards pass for their refund slot.
                                    IntentManager.startMarketOrderListActivity(getContext(), 5);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                        allOrderView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                if (VerifyUtil.isVerify()){
                                    // As with the other cards, 0 opens the market order list from
                                    // the all-orders link.
                                    IntentManager.startMarketOrderListActivity(getContext(), 0);
                                }else {
                                    showVerifyPop();
                                }

                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_order_item;
            }
        };
        // All five delegates go into one adapter, so the error row and the four cards share one
        // list; each delegate's current data decides whether its row appears.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(headDel);
        baseAdapter.injectHolderDelegate(activityOrderDel);
        baseAdapter.injectHolderDelegate(classOrderDel);
        baseAdapter.injectHolderDelegate(marketOrderDel);
        // The adapter sets up recycle's layout manager before it is attached as the adapter.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Request code shared by the camera request and the settings dialog; onSucceed only reacts to
     * this code.
     */
    private int REQUEST_CAMERA = 102;
    /**
     * Called by AndPermission with the outcome of getPermission's request.
     */
    private PermissionListener permissionlistener = new PermissionListener() {//权限请求回调
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                // Opens the custom capture screen; the true flag is passed through to
                // IntentManager unchanged.
                IntentManager.startCustomCaptureActivity(getContext(),true);
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Only permanently denied permissions lead to the settings dialog; an ordinary denial
            // does nothing, so the next tap on scan asks again.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                // Offers to open the system settings page, because the system will no longer show
                // the permission prompt for a permanently denied permission.
                AndPermission.defaultSettingDialog(getActivity(), REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    @Override
    protected int initLayoutRes() {
        // The layout must contain show_view, recycle and refresh_layout, since the binder requires
        // all three ids.
        return R.layout.activity_general;
    }

    private void getPermission() {
        // Asks only for CAMERA, tagged with REQUEST_CAMERA so onSucceed can match the result.
        AndPermission.with(this).requestCode(REQUEST_CAMERA).permission(Manifest.permission.CAMERA).callback(permissionlistener).start();
    }


    /**
     * Fetches the order index and switches the list between the cards and the error row; the
     * delegates must already exist, so initAdapter has to run first.
     */
    private void getData() {
        ApiManager.getOrderIndex(new OnRequestSubscribe<BaseBean<OrderIndexBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderIndexBean> indexBeanBaseBean) {
                // A response with null data is handled like a failure: no cards, only the error
                // row.
                if (indexBeanBaseBean.getData() != null) {
                    erroDel.clearAll();
                    // All four card delegates get the same bean object, one row each, so a single
                    // response fills the whole dashboard.
                    headDel.cleanAfterAddData(indexBeanBaseBean.getData());
                    classOrderDel.cleanAfterAddData(indexBeanBaseBean.getData());
                    activityOrderDel.cleanAfterAddData(indexBeanBaseBean.getData());
                    marketOrderDel.cleanAfterAddData(indexBeanBaseBean.getData());
                } else {
                    // Gives the error delegate one item so its retry row shows; the string's
                    // content is not read anywhere in this file.
                    erroDel.cleanAfterAddData("");
                    headDel.clearAll();
                    classOrderDel.clearAll();
                    activityOrderDel.clearAll();
                    marketOrderDel.clearAll();
                }
                // One redraw after all delegates are updated, so the list never shows a mix of old
                // cards and the error row.
                baseAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception e) {
                // The exception goes to NToast.parsingException, then the list is reset the same
                // way as for null data.
                NToast.parsingException(e);
                erroDel.cleanAfterAddData("");
                headDel.clearAll();
                classOrderDel.clearAll();
                activityOrderDel.clearAll();
                marketOrderDel.clearAll();
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {

            }

        });
    }
    /**
     * Shown whenever an unverified user taps any entry; its button leads to the shop qualification
     * screen.
     */
    private void showVerifyPop() {
        // A new dialog is built on each call, so repeated taps each create their own instance.
        AskDialog askDialog=new AskDialog(getContext());
        askDialog.setSubmitListener("立即认证", "你尚未完成身份认证无法使用此功能", new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                // Opens the qualification screen first, then closes the dialog so it is not left
                // open when the user comes back.
                IntentManager.startShopQualificationActivity(getActivity());
                askDialog.dismiss();
            }
        });
        askDialog.show();
    }
}
