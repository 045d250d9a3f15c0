/*
 * Shows one status-filtered, paged list of courses in a pull-to-refresh RecyclerView, with
 * per-course buttons that delete, change state or edit a course. getData requests page p of rows
 * items and fills three holder delegates on one adapter: an error row, an empty row and the course
 * rows. It relies on initData having created itemList and on initAdapter having created the
 * delegates. dealClass sends an action to the server, removes the affected courses from itemList
 * and posts REFRESHCLASS over EventBus. receiveEvent in other instances then decides from that
 * status whether to reload.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import com.sc.qianlian.tumi.business.bean.MineClassListBean;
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
 * @DESC 我的课程
 */

public class MineClassFragment extends LazyLoadFragment {

    /**
     * These are filled in by the generated view binder and reset to null on unbind, so they are
     * usable only between those two calls.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * The course status this list is filtered by, sent with every list request and compared with
     * REFRESHCLASS event data. initData replaces it with the "type" argument, which becomes -1
     * when arguments exist without that key.
     */
    private int status = 1;
    /**
     * erroDel shows a retry row when a load fails before any success. nodata shows an empty-list
     * row when a refresh returns no courses.
     */
    private CreateHolderDelegate<String> erroDel, nodata;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<MineClassListBean> itemDel;
    /**
     * Stays true until the first successful load. While it is true, a failed load shows the error
     * row instead of an empty screen.
     */
    private boolean isFrist;

    /**
     * The 1-based page last requested. For example, after two pages p is 2, a load-more raises it
     * to 3, and a failure of that request lowers it back to 2.
     */
    private int p = 1;
    private int rows = 20;

    /**
     * Holds all courses loaded so far across pages. A refresh replaces it with the first page's
     * list, a load-more appends to it, and dealClass removes from it.
     */
    private List<MineClassListBean> itemList;

    /**
     * For example, create(2) gives an instance that lists status-2 courses, which bindView labels
     * as under review.
     */
    public static Fragment create(int status) {
        MineClassFragment mineClassFragment = new MineClassFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", status);
        mineClassFragment.setArguments(bundle);
        return mineClassFragment;
    }

    @Override
    protected void loadData() {
        // The first load runs as a refresh, so it starts at page 1 and can show the empty or error
        // row.
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        // Registration is paired with the unregister call in onDestroyView.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            status = getArguments().getInt("type", -1);
        }

        isFrist = true;

        itemList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more stays off until a refresh returns at least one course.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The spinner is finished right after the request starts, without waiting for the
                // response; the list updates later when the callback arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
                refreshLayout.finishLoadMore();
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        // Retry shows the loading dialog and triggers a refresh, which calls getData(true);
        // LoadDialog.checkDialog in onFinished closes the dialog again.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_care, "暂无课程呢~");

        // Binds one course row: image, title, price, sales count, a status label and zero or more
        // action buttons built from the course's items.
        itemDel = new CreateHolderDelegate<MineClassListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_activity_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View convertView) {
                return new BaseViewHolder<MineClassListBean>(convertView) {
                    @Override
                    protected void bindView(MineClassListBean data) {
                        ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                        TextView tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
                        TextView tvType = (TextView) itemView.findViewById(R.id.tv_type);
                        LinearLayout llBtn = (LinearLayout) itemView.findViewById(R.id.ll_btn);
                        View viewLie = itemView.findViewById(R.id.line);

                        GlideLoad.GlideLoadImgRadius(data.getImg_one(), ivImg);
                        //商品名
                        tvName.setText(data.getTitle() + "");
                        //钱
                        tvPrice.setText(data.getPrice() + "");
                        //销量
                        tvNumber.setText("销量：" + data.getSold_num());

                        //按钮
                        if (data.getItems()!=null&&data.getItems().size() > 0) {
                            viewLie.setVisibility(View.VISIBLE);
                            llBtn.setVisibility(View.VISIBLE);
                            //可操作
                            llBtn.removeAllViews();
                            // llBtn is emptied first because holders are reused, and buttons from
                            // an earlier course would otherwise build up.
                            for (int i = 0; i < data.getItems().size(); i++) {
                                // The course id is captured here so the click callbacks below can
                                // pass it to dealClass.
                                int id = data.getId();
                                TextView tv = new TextView(getContext());
                                tv.setText(data.getItems().get(i).getTitle() + "");
                                tv.setTextSize(13);
                                // A button titled "编辑" gets green text and a green outline; every
                                // other button gets dark text and a gray outline.
                                tv.setTextColor(data.getItems().get(i).getTitle().equals("编辑") ? getResources().getColor(R.color.green) : getResources().getColor(R.color.black_333));
                                tv.setBackgroundResource(data.getItems().get(i).getTitle().equals("编辑") ? R.drawable.bg_stroke_green_radius20 : R.drawable.bg_stroke_gray_radius20);
                                tv.setGravity(Gravity.CENTER);
                                // Each button is 60x28 dp with 8 dp margins on the left and right.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(getActivity(), 60), ScreenUtil.dp2px(getActivity(), 28));
                                params.setMargins(ScreenUtil.dp2px(getActivity(), 8), 0, ScreenUtil.dp2px(getActivity(), 8), 0);
                                tv.setLayoutParams(params);
                                llBtn.addView(tv);
                                tv.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        // The tapped button's text is matched against item titles
                                        // rather than the index, so every item with that title
                                        // runs its action. The parsed item id chooses the action:
                                        // 0 deletes after confirmation, 1 sends action 2, 2 opens
                                        // the editor in mode 2, 3 sends action 1, and other ids do
                                        // nothing.
                                        for (MineClassListBean.ItemsBean itemsBean : data.getItems()) {
                                            if (itemsBean.getTitle().equals(((TextView) v).getText().toString())) {
                                                //处理列表点击事件
                                                if (Integer.parseInt(itemsBean.getId()) == 0) {
                                                    //删除
                                                    showDialog("请注意", "确认", "确定要删除该课程？", new OnMyClickListener() {
                                                        @Override
                                                        public void singleClick(View v2) {
                                                            // The course is deleted only after the dialog's
                                                            // confirm button is pressed, and the dialog is then
                                                            // closed through the askDialog field.
                                                            dealClass(0, id + "");
                                                            askDialog.dismiss();
                                                        }
                                                    });
                                                } else if (Integer.parseInt(itemsBean.getId()) == 1) {
                                                    dealClass(2, id + "");
                                                } else if (Integer.parseInt(itemsBean.getId()) == 2) {
                                                    IntentManager.startAddClassActivity(getActivity(), 2, data.getId());
                                                } else if (Integer.parseInt(itemsBean.getId()) == 3) {
                                                    dealClass(1, id + "");
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            viewLie.setVisibility(View.GONE);
                            llBtn.setVisibility(View.GONE);
                        }

                        // The label is shown when cause_status is 1, and tapping it shows
                        // cn_reason in a dialog.
                        tvType.setVisibility(data.getCause_status() == 1 ? View.VISIBLE : View.GONE);
                        tvType.setText(data.getCn_str() + "");

                        tvType.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showDialog("提示", "确定", data.getCn_reason(), new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        if (askDialog != null) {
                                            askDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        });

                        // Tapping anywhere else on the row opens the course's URL in a web page
                        // titled with the course name.
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startH5Activity(getActivity(), data.getCourse_url(), data.getTitle(), false);
                            }
                        });

                        //审核中
                        if (status == 2) {
                            // In the status-2 list the label is always shown as "审核中" with no
                            // icon. Lists with other statuses add the reason icon on the right
                            // instead.
                            tvType.setVisibility(View.VISIBLE);
                            tvType.setText("审核中");
                            tvType.setCompoundDrawables(null, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_green_reason);
                            tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }
                    }
                };
            }
        };

        // All three delegates share this one adapter; getData and dealClass change delegate data
        // and then call notifyDataSetChanged on it.
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    public void refresh() {
        // The check skips the request before the view exists, because getData's callbacks use
        // refreshLayout and the delegates.
        if (getView() != null) getData(true);
    }

    public void getData(boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiManager.getMineClassList(status, p, rows, new OnRequestSubscribe<BaseBean<List<MineClassListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineClassListBean>> getObject) {
                // After the first success, later failures keep the current list visible instead of
                // switching to the error row.
                isFrist = false;
                // The error and empty rows are cleared on every success, so at most one of them
                // reappears below.
                erroDel.clearAll();
                nodata.clearAll();
                List<MineClassListBean> list = getObject.getData();
                if (list != null) {
                    if (isRefresh) {
                        // A refresh that returns courses replaces itemList with the returned list
                        // and turns load-more on.
                        if (list != null && list.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList = list;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            //没有数据
                            itemDel.clearAll();
                            // A refresh that returns no courses clears the course rows and shows a
                            // single empty row with placeholder data "".
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        // A load-more that returns courses appends them and re-sets the whole
                        // list. An empty page turns load-more off and keeps the rows already
                        // loaded.
                        if (list != null && list.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(list);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            //没有数据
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

                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // The error row appears only while no load has succeeded yet; later errors only
                // show the toast.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                // A failed load-more gives back its page increment, so the next attempt asks for
                // the same page again.
                if (!isRefresh) p--;
            }

            @Override
            public void onFinished() {
                // This runs after both success and error, closing the loading dialog that a retry
                // may have opened.
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * @param action 0删除
     * @param id 逗号分隔的课程id
     */
    private void dealClass(int action, String id) {
        // id may hold several comma-separated ids. On success the matching courses are removed
        // locally, and EventCode.REFRESHCLASS carries this status so other lists reload.
        LoadDialog.showDialog(getContext());
        // For example, id "5,9" is split into {5, 9}, and each course with either id is removed
        // from itemList before the rows are re-set.
        ApiManager.dealClass(id, action, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean getObject) {
                NToast.show(getObject.getMessage());
                //删除item
                int[] ids = new int[id.split(",").length];
                for (int i = 0; i < id.split(",").length; i++) {
                    ids[i] = Integer.parseInt(id.split(",")[i]);
                }
                //移除
                for (int ids1 : ids) {
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getId() == ids1) {
                            itemList.remove(i);
                        }
                    }
                }

                //刷新
                itemDel.cleanAfterAddAllData(itemList);
                baseAdapter.notifyDataSetChanged();

                //通知其他界面刷新
                Event event = new Event(EventCode.REFRESHCLASS);
                // The status travels with the event, so receiving lists with the same status
                // reload only when they are now empty.
                event.setData(status);
                EventBusUtil.sendEvent(event);
            }

            @Override
            public void onError(Exception e) {
                // On failure only the message is shown, and itemList keeps the courses.
                NToast.show(e.getMessage());
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * Holds the dialog from the last showDialog call, so the button callbacks can dismiss it.
     */
    public AskDialog askDialog;

    public void showDialog(String showStr, String subStr, String contentStr, View.OnClickListener listener) {
        askDialog = null;
        // Each call builds a new dialog and drops the reference to the previous one.
        askDialog = new AskDialog(getActivity());
        askDialog.setSubmitListener(subStr, contentStr, listener);
        askDialog.setMessage(showStr);
        askDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
        // The EventBus subscription and the dialog reference end together with the view.
        askDialog = null;
    }

    /**
     * Runs on the main thread. REFRESH always reloads page 1. REFRESHCLASS reloads when it comes
     * from a list with another status, or when this list is now empty, for example after its last
     * course was deleted. Exceptions, such as event data that is not an Integer, are caught and
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event == null) return;
        try {
            switch (event.getCode()) {
                case EventCode.REFRESH:
                    getData(true);
                    break;
                case EventCode.REFRESHCLASS:
                    //其他列表的课程有变动，或本列表为空时刷新
                    if ((int) event.getData()!=status){
                        getData(true);
                    }else {
                        if (itemList.size()==0){
                            getData(true);
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }
}
