/*
 * Shows a paged, pull-to-refresh list of the user's goods, filtered by a status taken from the
 * "type" argument. getData fetches page p of rows items through ApiManager and fills one of three
 * adapter delegates: goods rows, a single empty-list row or a single error row. Each goods row
 * builds its own action buttons, and most actions go through dealClass. dealClass sends the
 * operation, drops the good from the local list and posts a REFRESHCLASS event carrying this
 * status. receiveEvent then lets each registered instance decide whether to refetch. EventBus
 * registration is made in initLayoutRes and undone in onDestroyView.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.sc.qianlian.tumi.business.bean.MineGoodsListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.dialog.AskDialog;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * =================================
 * <p>
 * 我的 --- 商品列表
 * <p>
 * =================================
 */

public class MineGoodsFragment extends LazyLoadFragment {

    /**
     * The int stored under "type" becomes status in initData; it is sent as the list filter and,
     * when 2, forces every row's tag to the under-review text.
     */
    public static Fragment create(int type) {
        MineGoodsFragment fragment = new MineGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {//懒加载
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private BaseAdapter baseAdapter;
    /**
     * erroDel and nodata each show one placeholder row, holding an empty string, when filled; any
     * successful load clears both.
     */
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;

    private CreateHolderDelegate<MineGoodsListBean> itemDel;


    /**
     * p is the 1-based page last requested, rows is the page size, and status is the list filter
     * sent with every request.
     */
    private int p = 1;
    private int rows = 20;
    private int status = 1;
    /**
     * isFrist stays true until the first success, so only a failed first load shows the error row;
     * later failures keep the loaded list visible.
     */
    private boolean isFrist;
    private List<MineGoodsListBean> itemList;

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // -1 is used only when the arguments lack "type", which create always sets.
            status = getArguments().getInt("type", -1);
        }
        isFrist = true;
        itemList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a response returns a non-empty page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
                // The refresh indicator is closed at once, not when the response arrives; the data
                // is applied later in getData's callback.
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
        erroDel = LoadErroDel.crate(1,
                new OnMyClickListener() {
                    @Override
                    public void singleClick(View view) {
                        // autoRefresh fires onRefresh, which calls getData(true); the loading
                        // dialog shown here is checked in getData's onFinished.
                        LoadDialog.showDialog(getActivity());
                        refreshLayout.autoRefresh();
                    }
                });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_care, "暂无商品呢~");

        itemDel = new CreateHolderDelegate<MineGoodsListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_activity_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<MineGoodsListBean>(view) {
                    @Override
                    protected void bindView(MineGoodsListBean bean) {
                        ImageView ivImg = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvPrice = itemView.findViewById(R.id.tv_price);
                        TextView tvNumber = itemView.findViewById(R.id.tv_number);
                        TextView tvType = itemView.findViewById(R.id.tv_type);
                        LinearLayout llBtn = itemView.findViewById(R.id.ll_btn);
                        View line = itemView.findViewById(R.id.line);

                        GlideLoad.GlideLoadImgRadius(bean.getImg_one(), ivImg);

                        tvName.setText("" + bean.getTitle());
                        tvPrice.setText("" + bean.getPrice());
                        tvNumber.setText("销量：" + bean.getSold_num());


                        // Buttons are rebuilt on every bind; removeAllViews stops a recycled
                        // holder from keeping buttons from an earlier good.
                        if (bean.getItems() != null && bean.getItems().size() > 0) {
                            line.setVisibility(View.VISIBLE);
                            llBtn.setVisibility(View.VISIBLE);
                            llBtn.removeAllViews();
                            for (int i = 0; i < bean.getItems().size(); i++) {
                                // The good's id is copied to a local so the nested click and
                                // confirm listeners can use it.
                                int id = bean.getId();
                                TextView textView = new TextView(getContext());
                                textView.setText("" + bean.getItems().get(i).getTitle());
                                textView.setTextSize(13);
                                // A button titled "编辑" gets the green text and outline; every
                                // other title gets the gray style.
                                textView.setTextColor(bean.getItems().get(i).getTitle().equals("编辑") ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_333));
                                textView.setBackgroundResource(bean.getItems().get(i).getTitle().equals("编辑") ? R.drawable.bg_stroke_green_radius20 : R.drawable.bg_stroke_gray_radius20);
                                textView.setGravity(Gravity.CENTER);
                                // Each button is 60x28 dp with 8 dp margins on the left and right,
                                // converted to pixels for this screen.
                                LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getActivity(), 60),
                                        ScreenUtil.dp2px(getActivity(), 28));
                                LayoutParams.setMargins(ScreenUtil.dp2px(getActivity(), 8), 0, ScreenUtil.dp2px(getActivity(), 8), 0);
                                textView.setLayoutParams(LayoutParams);
                                llBtn.addView(textView);
                                textView.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        // The clicked button is matched to its item by comparing
                                        // the view's text with each item title. The item id picks
                                        // the action: 0 asks for confirmation and then calls
                                        // dealClass(0), 1 calls dealClass(2), 2 opens the
                                        // add-goods screen in mode 2 for this good, and 3 calls
                                        // dealClass(1).
                                        for (MineGoodsListBean.ItemsBean itemsBean : bean.getItems()) {
                                            if (itemsBean.getTitle().equals(((TextView) view).getText().toString())) {
                                                if (Integer.parseInt(itemsBean.getId()) == 0) {
                                                    showDialog("请注意", "确认", "确定要删除该商品？", new OnMyClickListener() {
                                                        @Override
                                                        public void singleClick(View view) {
                                                            dealClass(0, id + "");
                                                            // askDialog points at the dialog that showDialog
                                                            // just built, so this closes the confirmation that
                                                            // was clicked.
                                                            askDialog.dismiss();
                                                        }
                                                    });
                                                } else if (Integer.parseInt(itemsBean.getId()) == 1) {
                                                    dealClass(2, id + "");
                                                } else if (Integer.parseInt(itemsBean.getId()) == 2) {
                                                    IntentManager.startAddGoodsActivity(getActivity(), 2, bean.getId());
                                                } else if (Integer.parseInt(itemsBean.getId()) == 3) {
                                                    dealClass(1, id + "");
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            line.setVisibility(View.GONE);
                            llBtn.setVisibility(View.GONE);
                        }

                        // With cause_status 1 the tag shows cn_str, and tapping it shows cn_reason
                        // in a dialog.
                        tvType.setVisibility(bean.getCause_status() == 1 ? View.VISIBLE : View.GONE);
                        tvType.setText("" + bean.getCn_str());

                        tvType.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                showDialog("提示", "确定", bean.getCn_reason(), new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View view) {
                                        if (askDialog != null) {
                                            askDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        });

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Tapping anywhere else on the row opens the good's course_url in
                                // the H5 screen, titled with the good's title.
                                IntentManager.startH5Activity(getActivity(), bean.getCourse_url(), bean.getTitle(), false);
                            }
                        });

                        // This runs after the cause_status setup above, so on the status 2 list
                        // every row shows "审核中" without an icon. On other lists the tag gets the
                        // reason icon on its right.
                        if (status == 2) {
                            tvType.setVisibility(View.VISIBLE);
                            tvType.setText("审核中");
                            tvType.setCompoundDrawables(null, null, null, null);
                        } else {
                            tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_green_reason), null);
                        }
                    }
                };
            }
        };

        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        // Every delegate must be injected before the adapter is attached, since getData only fills
        // delegates and calls notifyDataSetChanged.
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * A refresh resets p to 1 and a load-more moves it up by one, for example from 2 to 3. If a
     * load-more fails, onError takes p back down, so the next attempt asks for the same page.
     */
    public void getData(final boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p = +p + 1;
        }
        ApiManager.getMineGoodsList(status, p, rows, new OnRequestSubscribe<BaseBean<List<MineGoodsListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineGoodsListBean>> response) {
                // Any success clears the first-load flag and both placeholder rows before the new
                // items are applied.
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                List<MineGoodsListBean> l = (List<MineGoodsListBean>) response.getData();
                if (l != null) {
                    // A refresh replaces itemList with the returned list, while a load-more
                    // appends to it. For example, with rows 20, pages 1 and 2 of 20 goods each
                    // give 40 rows.
                    if (isRefresh) {
                        if (l != null && l.size() > 0) {
                            // Any non-empty page turns load-more on, even one shorter than rows;
                            // only an empty page turns it off.
                            refreshLayout.setEnableLoadMore(true);
                            itemList = l;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (l != null && l.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(l);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty load-more page leaves p at the page just asked for; the
                            // next refresh sets it back to 1.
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
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                if (!isRefresh) {
                    // The rollback applies only to load-more, because a refresh always starts
                    // again from page 1.
                    p = p - 1;
                }
            }

            @Override
            public void onFinished() {
                // This closes the loading dialog opened by the error row's retry or by dealClass.
                LoadDialog.checkDialog();
            }
        });
    }

    //处理商品操作，成功后从列表移除该商品
    private void dealClass(int type, String id) {
        // type is the operation code sent to dealGoods, and id may hold several comma-separated
        // good ids.
        LoadDialog.showDialog(getContext());
        ApiManager.dealGoods(id, type, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                NToast.show(response.getMessage());
                // The id string is split into ints, for example "12,15" gives [12, 15]. Each
                // matching good is then removed from itemList before the delegate is refilled.
                int ids[] = new int[id.split(",").length];
                for (int i = 0; i < id.split(",").length; i++) {
                    ids[i] = Integer.parseInt(id.split(",")[i]);
                }

                for (int i = 0; i < ids.length; i++) {
                    for (int j = 0; j < itemList.size(); j++) {
                        if (itemList.get(j).getId() == ids[i]) {
                            itemList.remove(j);
                        }
                    }
                }
                itemDel.cleanAfterAddAllData(itemList);
                baseAdapter.notifyDataSetChanged();

                // Every registered instance receives this event, including this one. Because the
                // data equals this instance's own status, this instance refetches only if its list
                // is now empty.
                Event event = new Event(EventCode.REFRESHCLASS);
                event.setData(status);
                EventBusUtil.sendEvent(event);
            }

            @Override
            public void onError(Exception e) {
                NToast.show(e.getMessage());
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }


    /**
     * Other list pages are reloaded through receiveEvent instead of this method.
     */
    public void refresh() {
        // The host calls this on page select, which may come before this page's view exists.
        if (refreshLayout != null) {
            getData(true);
        }
    }


    public AskDialog askDialog;

    /**
     * Each call builds a fresh AskDialog and stores it in askDialog, so the listeners can close
     * the dialog shown last. The title goes to setMessage, and msg goes with the ok label to
     * setSubmitListener.
     */
    public void showDialog(String title, String ok, String msg, View.OnClickListener callUs) {
        askDialog = null;
        askDialog = new AskDialog(getActivity());
        askDialog.setSubmitListener(ok, msg, callUs);
        askDialog.setMessage(title);
        askDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
        // Dropping the dialog reference matches the listener's null check before dismiss.
        askDialog = null;
    }

    /**
     * 接收事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event == null) {
            return;
        }
        // Any exception, such as event data that is not an Integer, is caught here and the event
        // is ignored.
        try {
            int code = (int) event.getCode();
            switch (code) {
                // REFRESH reloads this list from page 1 whatever its status.
                case EventCode.REFRESH:
                    getData(true);
                    break;
                case EventCode.REFRESHCLASS:
                    // For example, a delete on the status 1 list posts 1. A list with status 3
                    // then reloads, while the status 1 list reloads only if its itemList is empty.
                    if ((int) (event.getData()) != status) {
                        getData(true);
                    } else {
                        if (itemList.size() == 0) {
                            getData(true);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }

    }
}
