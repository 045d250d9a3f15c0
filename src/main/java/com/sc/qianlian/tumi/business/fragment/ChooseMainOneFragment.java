/*
 * Shows a single-choice list of first-level categories. create stores a preselected id and the
 * list in the arguments, and initData ticks the matching bean. initView sets up an adapter with
 * error, empty-data and category rows, and loadData shows either the categories or the empty row.
 * Clicking a row moves the tick and reports the chosen id to the host activity through setIndex.
 * The host can push a new list with refresh and read the ticked bean with getData.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.activity.ChooseMainActivity;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ClassTypeListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一级类目
 */

public class ChooseMainOneFragment extends LazyLoadFragment {

    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * 数据
     */
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;
    /**
     * Preselected id: 1 by default, or -1 when arguments lack "type". In this class it is only
     * read by initData; clicks report to the activity instead of updating it.
     */
    private int status = 1;
    private CreateHolderDelegate<String> nodata;
    /**
     * Beans shown as rows, whose choose flags hold the selection. The field is null when the
     * arguments carry no "list".
     */
    private List<ClassTypeListBean> itemList;
    private CreateHolderDelegate<ClassTypeListBean> itemDel;

    /**
     * The keys "type" and "list" must match those read in initData and refresh.
     */
    public static Fragment create(int status, ArrayList<ClassTypeListBean> list) {
        ChooseMainOneFragment fragment = new ChooseMainOneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", status);
        bundle.putParcelableArrayList("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This relies on initAdapter having set the delegates and adapter, as none is null-checked
     * here. A non-empty list replaces the category rows and clears the error and empty rows; a
     * null or empty list shows the empty-data row.
     */
    @Override
    protected void loadData() {
        if (itemList != null && itemList.size() > 0) {
            itemDel.cleanAfterAddAllData(itemList);
            erroDel.clearAll();
            nodata.clearAll();
        } else {
            nodata.cleanAfterAddData("");
            itemDel.clearAll();
            erroDel.clearAll();
        }
        baseAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initData() {
        // getParcelableArrayList returns null when "list" is absent, which is why the later reads
        // check for null.
        itemList = new ArrayList<>();
        if (getArguments() != null) {
            status = getArguments().getInt("type", -1);
            itemList = getArguments().getParcelableArrayList("list");
            // Ticks the preselected bean: status 2 with ids 1, 2, 3 ticks the second. Flags are
            // only set here, so a bean with another id keeps the flag it arrived with.
            if (itemList != null && itemList.size() > 0) {
                for (ClassTypeListBean bean : itemList) {
                    if (bean.getId() == status) {
                        bean.setChoose(true);
                    }
                }
            }
        }
    }


    @Override
    protected void initView() {
        // Pull refresh and load-more are disabled, so the list changes only through loadData,
        // refresh or clicks.
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        initAdapter();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Error row: a click shows the loading dialog and starts the refresh layout's refresh.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();//重新请求
            }
        });
        // Empty-data row with its icon and message, shown when the list is null or empty.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_care, "暂无一级类目呢~");
        itemDel = new CreateHolderDelegate<ClassTypeListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<ClassTypeListBean>(itemView) {
                    @Override
                    protected void bindView(ClassTypeListBean bean) {
                        RelativeLayout rl_item = itemView.findViewById(R.id.rl_item);
                        ImageView iv_yes = itemView.findViewById(R.id.iv_yes);
                        TextView tv_name = itemView.findViewById(R.id.tv_name);
                        // The tick mirrors the bean's choose flag, so a redraw after a flag change
                        // moves it.
                        iv_yes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tv_name.setText(bean.getTitle());
                        rl_item.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Single choice: every bean is unticked, then the clicked one is
                                // ticked.
                                for (ClassTypeListBean itemBean : itemList) {
                                    itemBean.setChoose(false);
                                }
                                bean.setChoose(true);
                                // The redraw hides the old tick. The id is then handed to the
                                // host, which must be a ChooseMainActivity or the cast throws
                                // ClassCastException.
                                baseAdapter.notifyDataSetChanged();
                                ((ChooseMainActivity)getActivity()).setIndex(bean.getId());
                            }
                        });
                    }
                };
            }
        };

        //创建适配器
        baseAdapter = BaseAdapter.createBaseAdapter();
        //注入
        baseAdapter.injectHolderDelegate(erroDel);//加载错误信息
        baseAdapter.injectHolderDelegate(nodata);//没有数据提示
        baseAdapter.injectHolderDelegate(itemDel);//类目列表
        baseAdapter.setLayoutManager(recycle);
        //绑定适配器
        recycle.setAdapter(baseAdapter);
    }

    /**
     * The early branch needs arguments to exist, as create provides. Otherwise the new list is
     * shown as is: status is not reapplied, so the ticks come only from the flags the new beans
     * already carry.
     */
    public void refresh(ArrayList<ClassTypeListBean> list) {
        // Data that arrives before this page's view exists is kept for initData.
        if (itemDel == null) {
            getArguments().putParcelableArrayList("list", list);
            return;
        }
        itemList = list;
        if (itemList != null && itemList.size() > 0) {
            itemDel.cleanAfterAddAllData(itemList);
            erroDel.clearAll();
            nodata.clearAll();
        } else {
            nodata.cleanAfterAddData("");
            itemDel.clearAll();
            erroDel.clearAll();
        }
        baseAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the ticked bean, or null when the list is null or nothing is ticked. If several are
     * ticked, the loop keeps the last one.
     */
    public ClassTypeListBean getData() {
        ClassTypeListBean bean = null;
        if (itemList != null) for (ClassTypeListBean itemBean : itemList) {
            if (itemBean.isChoose()) {
                bean = itemBean;
            }
        }
        return bean;
    }


}
