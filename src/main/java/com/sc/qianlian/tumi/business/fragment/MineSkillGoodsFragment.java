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
import com.sc.qianlian.tumi.business.bean.MineSkillGoodsListBean;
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
 * Shows the current user's goods for one status as a paged list. Each row's action buttons are
 * built from the item's own items list.
 */
public class MineSkillGoodsFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Stays 1 when no arguments are set. It becomes -1 when arguments exist but lack "type". It is
     * sent to the server as the list filter and compared against incoming event data.
     */
    private int status=1;
    /**
     * True until the first successful load. While it is true, a failed load shows the retry row
     * instead of only a toast.
     */
    private boolean isFrist;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> erroDel;
    private CreateHolderDelegate<String> nodata;
    private CreateHolderDelegate<MineSkillGoodsListBean> itemDel;
    private List<MineSkillGoodsListBean> itemList;
    /**
     * Page numbers start at 1, and each request asks for rows items, so page 3 covers items 41 to
     * 60.
     */
    private int p = 1;
    private int rows = 20;
    /**
     * The status is stored under the "type" key, which initData reads back.
     */
    public static Fragment create(int status) {
        MineSkillGoodsFragment testFragment = new MineSkillGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", status);
        testFragment.setArguments(bundle);
        return testFragment;
    }

    @Override
    protected void loadData() {
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        // Registration happens when the layout is requested. The matching unregister is in
        // onDestroyView.
        EventBusUtil.register(this);
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            status = getArguments().getInt("type", -1);
        }
        isFrist=true;
        itemList=new ArrayList<>();
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout,getActivity());
        // Load-more starts disabled. Only a non-empty page turns it on, so an empty list never
        // triggers paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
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
        // Tapping the error row shows the loading dialog and triggers a refresh, which ends in
        // getData(true).
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                LoadDialog.showDialog(getActivity());
                refreshLayout.autoRefresh();
            }
        });
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_care, "暂无秒杀商品呢~");
        itemDel = new CreateHolderDelegate<MineSkillGoodsListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View v) {
                return new BaseViewHolder<MineSkillGoodsListBean>(v) {
                    @Override
                    protected void bindView(final MineSkillGoodsListBean bean) {
                        ImageView iv_img=(ImageView) itemView.findViewById(R.id.iv_img);
                        TextView tv_name=(TextView) itemView.findViewById(R.id.tv_name);
                        TextView tv_price=(TextView) itemView.findViewById(R.id.tv_price);
                        TextView tv_number=(TextView) itemView.findViewById(R.id.tv_number);
                        TextView tv_type=(TextView) itemView.findViewById(R.id.tv_type);
                        final LinearLayout ll_btn=(LinearLayout) itemView.findViewById(R.id.ll_btn);
                        View line=itemView.findViewById(R.id.line);
                        GlideLoad.GlideLoadImgRadius(bean.getImg_one(),iv_img);
                        tv_name.setText(""+bean.getTitle());
                        tv_price.setText(""+bean.getPrice());
                        tv_number.setText("销量："+bean.getSold_num());
                        if(bean.getItems()!=null&&bean.getItems().size()>0){
                            line.setVisibility(View.VISIBLE);
                            ll_btn.setVisibility(View.VISIBLE);
                            // Holders are reused across rows, so the old buttons must be removed
                            // first, or they would pile up on every bind.
                            ll_btn.removeAllViews();
                            for(int i=0;i<bean.getItems().size();i++){
                                final int id=bean.getId();
                                TextView textView=new TextView(getContext());
                                textView.setText(""+bean.getItems().get(i).getTitle());
                                textView.setTextSize(13);
                                // Only a button titled "编辑" gets the green text and outline. Every
                                // other title gets the gray style.
                                textView.setTextColor(bean.getItems().get(i).getTitle().equals("编辑")?getResources().getColor(R.color.green):getResources().getColor(R.color.black_333));
                                textView.setBackgroundResource(bean.getItems().get(i).getTitle().equals("编辑")?R.drawable.bg_stroke_green_radius20:R.drawable.bg_stroke_gray_radius20);
                                textView.setGravity(Gravity.CENTER);
                                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtil.dp2px(getActivity(),60), ScreenUtil.dp2px(getActivity(),28));
                                params.setMargins(ScreenUtil.dp2px(getActivity(),8),0,ScreenUtil.dp2px(getActivity(),8),0);
                                textView.setLayoutParams(params);
                                ll_btn.addView(textView);
                                // The handler finds the item by comparing titles with the tapped
                                // button's text, so items sharing a title all run. The item id
                                // picks the action. 0 deletes after confirmation (dealClass type
                                // 0). 1 calls dealClass type 2. 2 opens the edit screen in mode 2.
                                // 3 calls dealClass type 1. A non-numeric id makes
                                // Integer.parseInt throw.
                                textView.setOnClickListener(new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        for(MineSkillGoodsListBean.ItemsBean items:bean.getItems()){
                                            if(items.getTitle().equals(((TextView)v).getText().toString())){
                                                if(Integer.parseInt(items.getId())==0){
                                                    //删除秒杀商品
                                                    showDialog("请注意", "确认", "确定要删除该商品？", new OnMyClickListener() {
                                                        @Override
                                                        public void singleClick(View v) {
                                                            dealClass(0, id + "");
                                                            askDialog.dismiss();
                                                        }
                                                    });
                                                }else if(Integer.parseInt(items.getId())==1){
                                                    dealClass(2, id + "");
                                                }
                                                else if(Integer.parseInt(items.getId())==2){
                                                    IntentManager.startAddSkillGoodsActivity(getActivity(),2,bean.getId());
                                                }
                                                else if(Integer.parseInt(items.getId())==3){
                                                    dealClass(1,id+"");
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }else{
                            line.setVisibility(View.GONE);
                            ll_btn.setVisibility(View.GONE);
                        }
                        // The label shows only when cause_status is 1. Tapping it shows cn_reason
                        // in a dialog.
                        tv_type.setVisibility(bean.getCause_status()==1?View.VISIBLE:View.GONE);
                        tv_type.setText(""+bean.getCn_str());
                        tv_type.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                showDialog("提示", "确定", bean.getCn_reason(), new OnMyClickListener() {
                                    @Override
                                    public void singleClick(View v) {
                                        if(askDialog!=null){
                                            askDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        });

                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startH5Activity(getActivity(),bean.getCourse_url(),bean.getTitle(),false);
                            }
                        });
                        // In status 2 the label is always shown with fixed text and no icon,
                        // whatever cause_status says.
                        if(status==2){
                            //审核中
                            tv_type.setVisibility(View.VISIBLE);
                            tv_type.setText("审核中");
                            tv_type.setCompoundDrawables(null,null,null,null);
                        }else{
                            tv_type.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.icon_green_reason),null);
                        }
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_activity_item;
            }
        };

        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * A refresh resets p to 1, while load-more increments p before the request. If a load-more
     * fails, onError steps p back. For example, with p at 3, page 4 is requested, and a failure
     * returns p to 3.
     */
    public void getData(final boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p++;
        }
        ApiManager.getMineSkillGoodsList(status, p, rows, new OnRequestSubscribe<BaseBean<List<MineSkillGoodsListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineSkillGoodsListBean>> bean) {
                // Any success clears the error row and the empty row before the new state is
                // applied.
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                List<MineSkillGoodsListBean> data = bean.getData();
                if (data != null ) {
                    if (isRefresh) {
                        if (data != null && data.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            // A refresh replaces the list with the returned list itself, and later
                            // pages are appended to it.
                            itemList = data;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        if (data != null && data.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(data);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            // An empty later page turns load-more off, and p stays at that page
                            // until the next refresh resets it to 1.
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
                // The error row is used only before the first success. Later failures keep the
                // rows already shown.
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                if(!isRefresh){
                    p--;
                }
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }
    /**
     * 处理商品
     * id 商品ID
     */

    private void dealClass(final int type, final String id) {
        LoadDialog.showDialog(getContext());
        ApiManager.dealSkillGoods(id, type, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                NToast.show(bean.getMessage());
                // For example, "12,15" becomes {12, 15}. A part that isn't a number makes
                // Integer.parseInt throw.
                int[] ids=new int[id.split(",").length];
                for(int i=0;i<id.split(",").length;i++){
                    ids[i]=Integer.parseInt(id.split(",")[i]);
                }
                for(int Id:ids){
                    for(int i=0;i<itemList.size();i++){
                        if (itemList.get(i).getId()==Id) {
                            itemList.remove(i);
                        }
                    }
                }
                itemDel.cleanAfterAddAllData(itemList);
                baseAdapter.notifyDataSetChanged();

                // The event data is this fragment's status. receiveEvent uses it to tell whether
                // the change came from its own list.
                Event event=new Event(EventCode.REFRESHCLASS);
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

    public AskDialog askDialog;

    /**
     * Each call replaces the stored dialog. The listener passed in must dismiss askDialog itself,
     * as both callers do.
     */
    public void showDialog(String title, String oText, String content, View.OnClickListener listener) {
        askDialog = null;
        askDialog = new AskDialog(getActivity());
        askDialog.setSubmitListener(oText, content, listener);
        askDialog.setMessage(title);
        askDialog.show();
    }

    public void refresh() {
        // The host calls this on page select, which may come before this page's view exists.
        if (refreshLayout != null) {
            getData(true);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
        // Drops the dialog reference so it does not outlive the view.
        askDialog = null;
    }
    /**
     * Delivered on the main thread. EventCode.REFRESH always reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (null == event) {
            return;
        }
        try {
            switch (event.getCode()) {
                case EventCode.REFRESH:
                    getData(true);
                    break;
                case EventCode.REFRESHCLASS:
                    // The event data must be an Integer here. A list with another status reloads.
                    // The sending list already removed the row locally, so it reloads only once it
                    // is empty, which brings up the empty row.
                    if(((Integer)event.getData())!=status){
                        getData(true);
                    }else{
                        if(itemList.size()==0){
                            getData(true);
                        }
                    }

                    break;
            }
        } catch (Exception ex) {
        }
    }
}
