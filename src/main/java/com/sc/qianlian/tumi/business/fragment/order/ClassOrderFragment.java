/*
 * Shows a paged list of course orders for a single status inside a pull-to-refresh RecyclerView,
 * with a price-change button on unpaid orders. create stores the tab type, initData turns it into
 * the status sent to the server, initView wires the refresh and load-more handlers and builds the
 * adapter, and loadData and every onResume fetch page 1. getData serves both refresh and
 * load-more: it moves the page counter p, calls ApiManager.getClassOrderList, and in the callback
 * switches between the error, empty and item rows that three delegates of one adapter hold.
 * itemList collects the loaded pages and bean keeps the latest response.
 */
package com.sc.qianlian.tumi.business.fragment.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ClassOrderListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description:课程订单
 */

public class ClassOrderFragment extends LazyLoadFragment {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    private BaseAdapter baseAdapter;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<ClassOrderListBean.ListBean> itemDel;
    private CreateHolderDelegate<String> nodata;
    /**
     * True until the first successful response; while it is true, a failed request shows the retry
     * row instead of only a toast.
     */
    private boolean isFrist;
    /**
     * Rows loaded so far. A refresh replaces it with the server's list object, and a load-more
     * appends to it.
     */
    private List<ClassOrderListBean.ListBean> itemList;
    /**
     * Latest response data; after a load-more its list is set to itemList, so it covers every page
     * loaded.
     */
    private ClassOrderListBean bean;

    private int status = 1;
    /**
     * p is the 1-based page number and rows is the page size. A refresh resets p to 1, each
     * load-more adds 1, and a failed load-more steps it back.
     */
    private int p = 1;
    private int rows = 20;
    /**
     * A type equal to this value (4) is sent as status 8; every other type is sent unchanged.
     */
    private int fragmentSize = 4;

    /**
     * Builds the fragment with the tab type stored under the "type" key, which initData reads
     * back.
     */
    public static Fragment create(int type) {
        ClassOrderFragment fragment = new ClassOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        getData(true);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // A missing key gives -1, which is sent as is. Example: type 4 becomes status 8, and
            // type 1 stays 1.
            status = getArguments().getInt("type", -1);
            if (status == fragmentSize) status = 8;
        }
        isFrist = true;
        // Starts empty, so a load-more that runs before any non-empty refresh still has a list to
        // append to.
        itemList = new ArrayList<>();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a refresh returns a non-empty page, so getData(false) cannot
        // run before page 1 has loaded.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
                // The indicator is finished as soon as getData returns, not from the request
                // callbacks.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData(false);
                refreshlayout.finishLoadMore();
            }
        });
        initAdapter();
    }

    private void initAdapter() {

        // Retry row: tapping it shows the loading dialog and calls autoRefresh, which runs the
        // refresh listener and so getData(true).
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        // Empty-state row with the empty-order icon and a fixed message, shown when page 1 comes
        // back without orders.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_order, "暂无订单呢~");

        // Delegate for one order row, inflated from item_class_order, which also holds the tv_btn1
        // action button.
        itemDel = new CreateHolderDelegate<ClassOrderListBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ClassOrderListBean.ListBean>(view) {
                    @Override
                    protected void bindView(ClassOrderListBean.ListBean bean) {
                        ImageView ivImg = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvStatus = itemView.findViewById(R.id.tv_status);
                        TextView tvNumber = itemView.findViewById(R.id.tv_number);
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        TextView tvBtn1 = itemView.findViewById(R.id.tv_btn1);
                        GlideLoad.GlideLoadImgRadius(bean.getGoods_cover(), ivImg);
                        // Prefixing "" turns a null name into the text "null" instead of passing
                        // null to setText.
                        tvName.setText("" + bean.getGoods_name());

                        // Visibility is set on every bind, in both branches, because row views are
                        // reused and a button shown for an unpaid order must not stay on a row
                        // that now holds another order.
                        tvBtn1.setVisibility(View.GONE);
                        if (bean.getStatus() == 0) {
                            tvBtn1.setVisibility(View.VISIBLE);
                        } else {
                            tvBtn1.setVisibility(View.GONE);
                        }

                        // Maps status codes 0 to 7 to fixed labels. Any other code sets an empty
                        // label, so a reused row keeps no old text.
                        switch (bean.getStatus()) {
                            case 0:
                                tvStatus.setText("待付款");
                                tvBtn1.setText("修改价格");
                                // Only status 0 gets the button's label and listener, and it is
                                // visible only in that case; the tap passes the whole row bean to
                                // the price-change screen.
                                tvBtn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        IntentManager.startUpMarketOrderPriceActivity(getActivity(), bean);
                                    }
                                });
                                break;
                            case 1:
                                tvStatus.setText("待使用");
                                break;
                            case 2:
                                tvStatus.setText("待评价");
                                break;
                            case 3:
                                tvStatus.setText("交易成功");
                                break;
                            case 4:
                                tvStatus.setText("交易关闭");
                                break;
                            case 5:
                                tvStatus.setText("退款中");
                                break;
                            case 6:
                                tvStatus.setText("已退款");
                                break;
                            case 7:
                                tvStatus.setText("退款失败");
                                break;
                            default:
                                tvStatus.setText("");
                                break;
                        }

                        SpannableStringBuilder num = new SpannableStringBuilder("数量：" + bean.getNum());
                        // The span 0..3 covers only the three-character label "数量：" and colors it
                        // #737373. Example: num 3 gives "数量：3", and only the first three
                        // characters are grey.
                        num.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvNumber.setText(num);

                        SpannableStringBuilder price = new SpannableStringBuilder("总价：" + "￥" + bean.getPrice());
                        // The same three-character span greys only "总价："; the ￥ sign and the price
                        // from index 3 onward keep the view's own color.
                        price.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvPrice.setText(price);

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Opens the detail screen with this order's id and current status.
                                // The listener is replaced on every bind, so a reused row opens
                                // its current order.
                                IntentManager.startClassOrderDetailsActivity(getContext(), bean.getId(), bean.getStatus());
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.item_class_order;
            }
        };
        // All three delegates share one adapter; which rows show depends only on which delegates
        // hold data, as getData sets it.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Requests one page and updates the rows. Example: after a refresh p is 1, and two load-mores
     * request pages 2 and 3; if page 3 fails, p goes back to 2, so the next load-more asks for
     * page 3 again.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiManager.getClassOrderList(status, p, rows, new OnRequestSubscribe<BaseBean<ClassOrderListBean>>() {
            @Override
            public void onSuccess(BaseBean<ClassOrderListBean> bean) {
                // Every success clears both status rows before deciding what to show.
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                ClassOrderListBean data = bean.getData();
                if (data != null) {
                    ClassOrderFragment.this.bean = data;
                    if (isRefresh) {
                        if (data.getList() != null && data.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // From here itemList is the server's own list, so later load-mores
                            // append into that same list.
                            itemList = data.getList();
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            // The empty row's data is a placeholder string; the row shows because
                            // the delegate holds it.
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (data.getList() != null && data.getList().size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // Appends the new page, then hands the whole collected list to the
                            // delegate again.
                            itemList.addAll(data.getList());
                            itemDel.cleanAfterAddAllData(itemList);
                            ClassOrderFragment.this.bean.setList(itemList);
                        } else {
                            // An empty later page turns load-more off and leaves the rows already
                            // loaded in place.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                } else {
                    // Null data on a refresh clears the items and shows the empty row. Null data
                    // on a load-more keeps the loaded items. Either way load-more is disabled.
                    if (isRefresh) {
                        itemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                    refreshLayout.setEnableLoadMore(false);
                }
                // A single notify covers every delegate change made above.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // Before the first success the retry row is shown. After that, a failure only
                // shows a toast and keeps the current rows.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                if (!isRefresh) {
                    p--;
                }
            }

            @Override
            public void onFinished() {
                // Calls LoadDialog.checkDialog, the counterpart to the showDialog call in the
                // retry row.
                LoadDialog.checkDialog();
            }
        });
    }

    public void refresh() {
        // Reloads only once the view exists, because getData works on the refresh layout and
        // delegates set up in initView.
        if (getView() != null) getData(true);
    }

    /**
     * Reloads page 1 on every resume, for example after coming back from the price-change or
     * detail screen. p resets to 1, and the rows are replaced by page 1 alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData(true);
    }
}
