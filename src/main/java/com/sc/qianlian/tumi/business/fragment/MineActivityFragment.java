/*
 * Shows one status tab of the activity list as a paged, pull-to-refresh RecyclerView. The status
 * given to create selects which list ApiManager.getMineActivityList returns. getData fetches page
 * p of rows items and either replaces itemList or appends to it; the item delegate renders the
 * list, and two other delegates show an error row or an empty row. Each card builds action buttons
 * from the item's own list; these buttons either open another screen or call dealActivity, which
 * removes the item locally and posts a REFRESHACTIVITY event. receiveEvent reloads this tab when
 * another tab's status changed or when this tab's list is empty.
 */
package com.sc.qianlian.tumi.business.fragment;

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
import com.sc.qianlian.tumi.business.bean.MineActivityListBean;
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
 * 我的活动列表
 */
public class MineActivityFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is fed by three delegates: the error row, the empty row and the item rows.
     * getData clears the first two before filling the list, so they never sit beside the items.
     */
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<MineActivityListBean> itemDel;
    private List<MineActivityListBean> itemList;
    /**
     * Stays true until the first successful load. Only while it is true does a failed load replace
     * the list with the error row.
     */
    private boolean isFrist;
    private int status = 1;//3审核中
    /**
     * Current page, starting at 1. getData resets it or advances it, and onError rolls it back
     * when a load-more fails.
     */
    private int p = 1;
    private int rows = 20;

    /**
     * Stores type under the key that initData reads back into status.
     */
    public static Fragment create(int type) {
        MineActivityFragment fragment = new MineActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Lazy first load: a refresh, so paging starts at page 1.
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        // This registration is paired with the unregister in onDestroyView.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        // Without arguments status keeps its default of 1. With arguments but no type key, it
        // becomes -1.
        if (getArguments() != null)
            status = getArguments().getInt("type", -1);
        isFrist = true;
        itemList = new ArrayList<>();

    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a page containing items arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
                // The header is finished as soon as the request is started, not when the response
                // comes back.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                // The footer also closes right away; if the page fails, getData's onError steps p
                // back.
                refreshLayout.finishLoadMore();
            }
        });
        initAdapter();
    }

    private void initAdapter() {

        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The loading dialog shown here is checked again in getData's onFinished, after
                // autoRefresh has triggered onRefresh and the request has ended.
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_care, "暂无活动呢~");
        itemDel = new CreateHolderDelegate<MineActivityListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {

                return new BaseViewHolder<MineActivityListBean>(itemView) {
                    @Override
                    protected void bindView(MineActivityListBean bean) {
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        TextView tv_price = itemView.findViewById(R.id.tv_price);
                        TextView tv_number = itemView.findViewById(R.id.tv_number);
                        TextView tv_type = itemView.findViewById(R.id.tv_type);
                        LinearLayout ll_btn = itemView.findViewById(R.id.ll_btn);
                        View line = itemView.findViewById(R.id.line);
                        GlideLoad.GlideLoadImgRadius(bean.getImg_one(),iv_img,true);
                        tv_name.setText(bean.getTitle() + "");
                        tv_price.setText(bean.getPrice() + "");
                        tv_number.setText("销量：" + bean.getSold_num());

                        if (bean.getItems() != null && bean.getItems().size() > 0) {
                            line.setVisibility(View.VISIBLE);
                            ll_btn.setVisibility(View.VISIBLE);
                            // Holders are reused, so the buttons from a previous bind are removed
                            // before this item's buttons are added.
                            ll_btn.removeAllViews();

                            for (int i = 0; i < bean.getItems().size(); i++) {
                                // Every button's listeners capture the same item id.
                                int id = bean.getId();
                                TextView btn = new TextView(getContext());
                                btn.setText(bean.getItems().get(i).getTitle() + "");
                                btn.setTextSize(13);
                                // The button titled 编辑 gets green text and a green outline; every
                                // other button gets dark text and a gray outline.
                                btn.setTextColor(bean.getItems().get(i).getTitle().equals("编辑") ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_333));
                                btn.setBackgroundResource(bean.getItems().get(i).getTitle().equals("编辑") ? R.drawable.bg_stroke_green_radius20 : R.drawable.bg_stroke_gray_radius20);
                                btn.setGravity(Gravity.CENTER);
                                // Each button is 60 by 28 dp with 8 dp side margins, converted to
                                // pixels for the current screen.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getActivity(), 60), ScreenUtil.dp2px(getActivity(), 28));
                                lp.setMargins(ScreenUtil.dp2px(getActivity(), 8), 0, ScreenUtil.dp2px(getActivity(), 8), 0);
                                btn.setLayoutParams(lp);

                                ll_btn.addView(btn);
                                btn.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // The clicked button is matched back to its action by
                                        // comparing its text with each item title. Every item
                                        // whose title equals that text runs its action.
                                        for (MineActivityListBean.ItemsBean itemsBean : bean.getItems()) {
                                            if (itemsBean.getTitle().equals(((TextView) v).getText().toString())) {

                                                // 0删除 2编辑 4名单
                                                if (Integer.parseInt(itemsBean.getId()) == 0) {
                                                    // Deletion waits for confirmation. The confirm
                                                    // listener dismisses through askDialog, which
                                                    // showDialog has just set to this dialog.
                                                    showDialog("请注意", "确认", "确定要删除该活动？", new OnMyClickListener() {
                                                        @Override
                                                        public void singleClick(View v) {
                                                            dealActivity(0, id + "");
                                                            askDialog.dismiss();
                                                        }
                                                    });
                                                } else if (Integer.parseInt(itemsBean.getId()) == 1) {
                                                    // Action ids do not pass straight through as request
                                                    // types. Id 1 goes to dealActivity as type 2 and id
                                                    // 3 as type 1, while id 0 goes as type 0 only after
                                                    // confirmation.
                                                    dealActivity(2, id + "");
                                                } else if (Integer.parseInt(itemsBean.getId()) == 2) {
                                                    // Opens the add-activity screen, passing 2 and this
                                                    // item's id.
                                                    IntentManager.startAddActivityActivity(getActivity(), 2, bean.getId());
                                                } else if (Integer.parseInt(itemsBean.getId()) == 3) {
                                                    dealActivity(1, id + "");
                                                } else if (Integer.parseInt(itemsBean.getId()) == 4) {
                                                    goPartListActivity(id);
                                                }
                                            }
                                        }
                                    }
                                });

                            }
                        } else {
                            line.setVisibility(View.GONE);
                            ll_btn.setVisibility(View.GONE);
                        }
                        // The label shows only when cause_status is 1. Tapping it shows cn_reason
                        // in a dialog that simply dismisses.
                        tv_type.setVisibility(bean.getCause_status() == 1 ? View.VISIBLE : View.GONE);
                        tv_type.setText(bean.getCn_str() + "");
                        tv_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showDialog("提示", "确定", bean.getCn_reason(), new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        if (askDialog != null) {
                                            askDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        });
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Tapping anywhere else on the card opens act_url through
                                // startH5Activity, with the item title.
                                IntentManager.startH5Activity(getActivity(), bean.getAct_url(), bean.getTitle(), false);
                            }
                        });
                        // In the status-3 tab the label is always shown, with fixed text and no
                        // icon, which overrides the cause_status check above. In other tabs it
                        // carries the reason icon at its end.
                        if (status == 3) {
                            tv_type.setVisibility(View.VISIBLE);
                            tv_type.setText("审核中");
                            tv_type.setCompoundDrawables(null, null, null, null);
                        } else {
                            tv_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_green_reason), null);
                        }

                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_activity_item;
            }
        };
        // All three delegates feed one adapter, which sets recycle's layout manager before being
        // attached.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * 参与名单
     *
     * @param id
     */
    private void goPartListActivity(int id) {
        IntentManager.startPartListActivity(getActivity(), id);
    }

    /**
     * A refresh loads page 1 and replaces the list; a load-more requests the next page and
     * appends. Example: after two pages p is 2, so a load-more asks for page 3. If that fails,
     * onError sets p back to 2, so the next attempt asks for page 3 again.
     */
    public void getData(final boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p++;
        }

        ApiManager.getMineActivityList(status, p, rows, new OnRequestSubscribe<BaseBean<List<MineActivityListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineActivityListBean>> data) {

                isFrist = false;
                // Clearing both extra rows first means a success always removes an earlier error
                // or empty row.
                erroDel.clearAll();
                nodata.clearAll();
                List<MineActivityListBean> datas = data.getData();
                if (datas != null) {
                    if (isRefresh) {
                        if (datas != null && datas.size() > 0) {
                            // Any non-empty page re-enables load-more, even one shorter than rows.
                            // Only an empty or null page turns it off.
                            refreshLayout.setEnableLoadMore(true);
                            // The returned list becomes itemList itself, so later pages and
                            // dealActivity removals change this same list.
                            itemList = datas;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);

                            // An empty first page clears the items and shows the empty row
                            // instead.
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (datas != null && datas.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(datas);
                            // The whole accumulated list is handed to the delegate, not only the
                            // new page.
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty next page keeps the items already shown and only stops
                            // further load-more.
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
                // Before any success, the error row is shown. After one, a failed load keeps the
                // shown items and only the toast appears.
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
                // Runs after success and after error, so the dialog shown by the error row's retry
                // is checked either way.
                LoadDialog.checkDialog();
            }
        });

    }

    /**
     * Sends the action type for the given id and, on success, removes matching entries from
     * itemList instead of reloading. id may be comma-separated: "12,15" becomes 12 and 15, and
     * entries with either id are removed.
     */
    private void dealActivity(final int type, final String id) {

        LoadDialog.showDialog(getContext());
        ApiManager.dealActivity(id, type, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                int[] ids = new int[id.split(",").length];
                for (int i = 0; i < id.split(",").length; i++) {
                    ids[i] = Integer.parseInt(id.split(",")[i]);
                }
                for (int i : ids) {
                    for (int j = 0; j < itemList.size(); j++) {
                        if (itemList.get(j).getId() == i) {
                            itemList.remove(j);
                        }
                    }
                }
                itemDel.cleanAfterAddAllData(itemList);
                baseAdapter.notifyDataSetChanged();
                // The event carries this tab's status. receiveEvent therefore reloads tabs with
                // other statuses, and reloads this one only if its list is now empty.
                Event enent = new Event(EventCode.REFRESHACTIVITY);
                enent.setData(status);
                EventBusUtil.sendEvent(enent);
            }

            @Override
            public void onError(Exception e) {
                // On failure only the message is shown, and itemList is left unchanged.
                NToast.show(e.getMessage());
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });

    }

    public AskDialog askDialog;

    public void showDialog(String message, String submit, String tips, View.OnClickListener onClickListener) {
        // Each call replaces askDialog, so confirm listeners dismiss the most recently shown
        // dialog.
        askDialog = null;

        askDialog = new AskDialog(getActivity());
        askDialog.setSubmitListener(submit, tips, onClickListener);
        askDialog.setMessage(message);
        askDialog.show();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
        // The dialog reference is dropped together with the view.
        askDialog = null;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {

        if (event == null) {
            return;
        }
        try {
            int code = event.getCode();
            switch (code) {
                case EventCode.REFRESH:
                    getData(true);

                    break;

                case EventCode.REFRESHACTIVITY://刷新活动
                    // The payload is the sender's status, unboxed from the event data. A payload
                    // that is not an Integer throws, and the catch below ignores it.
                    int data = (int) event.getData();

                    // Example: this tab has status 1. An event carrying 3 reloads it; an event
                    // carrying 1 reloads it only when itemList is empty.
                    if (data != status) {
                        getData(true);
                    } else if (itemList.size() == 0) {
                        getData(true);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    public void refresh() {
        // getData needs refreshLayout and the adapter built in initView, so it is skipped while
        // there is no view.
        if (getView() != null) getData(true);

    }
}
