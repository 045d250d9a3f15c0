/*
 * Shows the user's delivery addresses as a pull-to-refresh list, fetched from
 * ApiManager.getAddressList 20 rows per page. getData owns the page counter and the accumulated
 * AddressListBean kept in bean, which ctrlButton and onBackPressed read later. Its callbacks feed
 * three holder delegates: an error placeholder with retry, an empty placeholder and the address
 * rows. Row buttons toggle the default flag, open AddAddressActivity for editing, or delete after
 * confirmation, and each successful change reloads from page 1. In refund mode a row tap returns
 * that address id with result code 778; otherwise pressing back posts a REFRESHADD event carrying
 * the default address.
 */
package com.sc.qianlian.tumi.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.sc.qianlian.tumi.business.bean.AddressListBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址列表
 */

public class AddressActivity extends BaseActivity {

    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.ll_new)
    RelativeLayout llNew;


    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<String> noData;
    private CreateHolderDelegate<String> noData2;
    private CreateHolderDelegate<AddressListBean.ListBean> itemDel;

    /**
     * Set from the intent. When true, a row tap returns the address to the caller and
     * onBackPressed posts no event.
     */
    private boolean isRefund;//是否退款获取地址
    private int type;

    /**
     * True until the first successful load. While true, a failed request shows the retry
     * placeholder instead of only a toast.
     */
    private boolean isLoadFrist;
    private boolean isUp;

    /**
     * Page of the latest request, starting at 1. getData resets it on refresh and raises it on
     * load more, and onError lowers it again after a failed load more.
     */
    private int page = 1;
    private int rows = 20;

    /**
     * Every address loaded so far. It is null before the first success, replaced on each refresh
     * and appended to on load more.
     */
    private AddressListBean bean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        isLoadFrist = true;
        // Falls back to -1 when the caller passes no "type" extra.
        type = getIntent().getIntExtra("type",-1);
        isRefund = getIntent().getBooleanExtra("isRefund",false);

        setTitle("收货地址");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load more stays off until a refresh returns at least one address.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData(false);
                // The footer closes as soon as the request is issued. Rows arrive later through
                // getData's callbacks.
                refreshlayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
                refreshlayout.finishRefresh();

            }
        });
        llNew.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // No address_id extra is passed here, unlike the edit button below.
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class));
            }
        });
        initAdapter();
        getData(true);
    }

    private void initAdapter() {
        // The retry shows progress and reloads page 1. The progress is dismissed in getData's
        // onFinished.
        noData = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                getData(true);
            }
        });

        noData2 = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无收货地址哦~");


        itemDel = new CreateHolderDelegate<AddressListBean.ListBean>() {
            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<AddressListBean.ListBean>(itemView) {
                    @Override
                    protected void bindView(final AddressListBean.ListBean bean) {

                        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                        TextView tvAddressType = (TextView) itemView.findViewById(R.id.tv_address_type);
                        TextView tvQu = (TextView) itemView.findViewById(R.id.tv_qu);
                        TextView tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
                        TextView tvSetMoren = (TextView) itemView.findViewById(R.id.tv_set_moren);
                        TextView tvUp = (TextView) itemView.findViewById(R.id.tv_up);
                        TextView tvDel = (TextView) itemView.findViewById(R.id.tv_del);

                        // String concatenation ensures each setText call receives a String.
                        tvName.setText("" + bean.getName() + "(" + bean.getMobile() + ")");
                        tvQu.setText("" + bean.getCity());
                        tvAddress.setText("" + bean.getAddress());

                        //设置默认收货地址
                        if (bean.getDefaultX() == 1) {
                            tvAddressType.setVisibility(View.VISIBLE);
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_select);
                            // 这一步必须要做,否则不会显示.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSetMoren.setCompoundDrawables(drawable,null,null,null);
                        } else {
                            tvAddressType.setVisibility(View.GONE);
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_unselect);
                            // 这一步必须要做,否则不会显示.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSetMoren.setCompoundDrawables(drawable,null,null,null);
                        }
                        // Every binding replaces the listener, so a recycled row acts on its own
                        // address: ctrlButton turns a default off and makes any other the default.
                        tvSetMoren.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ctrlButton(bean.getId());
                            }
                        });
                        tvUp.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                                // Passes the row's id so AddAddressActivity receives the address
                                // to edit.
                                intent.putExtra("address_id", bean.getId());
                                startActivity(intent);
                            }
                        });
                        tvDel.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                isDel(bean.getId());
                            }
                        });

                        // The listener is set in every mode, but it acts only when isRefund is
                        // true.
                        itemView.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                //退款选地址时，点击条目返回该地址的id
                                if (isRefund){
                                    int addressId = bean.getId();
                                    Intent intent = new Intent();
                                    intent.putExtra("address_id", addressId);
                                    // The caller receives result code 778 with the chosen id in
                                    // the "address_id" extra.
                                    setResult(778, intent);
                                    finish();
                                }
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_address_list;
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }
        };


        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(noData);
        baseAdapter.injectHolderDelegate(noData2);
        baseAdapter.injectHolderDelegate(itemDel);
        //设置布局管理器
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);


    }


    /**
     * A refresh replaces the list, and load more appends to it. Example: refresh gets 20 rows on
     * page 1, then load more gets 5 on page 2, so bean holds 25. An empty page 3 then turns load
     * more off, and page stays at 3 until the next refresh resets it to 1.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        ApiManager.getAddressList(page, rows, new OnRequestSubscribe<BaseBean<AddressListBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressListBean> bean) {
                isLoadFrist = false;
                // Both placeholders are cleared on every success, so an earlier error or empty row
                // does not stay above the addresses.
                noData.clearAll();
                noData2.clearAll();
                AddressListBean data = bean.getData();
                if (isRefresh) {
                    // bean is replaced even when the response has no data, so ctrlButton and
                    // onBackPressed see the latest refresh.
                    AddressActivity.this.bean = data;

                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        refreshLayout.setEnableLoadMore(true);
                        itemDel.cleanAfterAddAllData(AddressActivity.this.bean.getList());

                    } else {
                        // An empty refresh shows the "no address" placeholder and drops every row.
                        refreshLayout.setEnableLoadMore(false);
                        noData2.cleanAfterAddData("");
                        itemDel.clearAll();
                    }
                }else {
                    if (data != null && data.getList() != null && data.getList().size() > 0){
                        refreshLayout.setEnableLoadMore(true);
                        // Appends in place to the list kept from the last refresh, then hands the
                        // whole list to the row delegate. Load more is only enabled after a
                        // refresh with rows, so that list exists here.
                        AddressActivity.this.bean.getList().addAll(data.getList());
                        itemDel.cleanAfterAddAllData(AddressActivity.this.bean.getList());
                    }else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                // A single notify covers all the delegate changes above.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                // After any successful load, errors only show a toast and the rows already shown
                // stay.
                if (isLoadFrist){
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }

                if (!isRefresh) {
                    // Undoes the increment, so the next load more asks for the same page again.
                    page--;
                }

                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**设置默认收货地址
     * @param addressId 地址id
     * @param status 1：设为默认地址；0取消默认
     */
    private void defaultAddress(final int addressId, int status) {
        // The progress shown here is dismissed in onFinished. The page-1 reload started on success
        // dismisses progress again when it finishes.
        showProgress();
        ApiManager.defaultAddress(addressId, status, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Reloads so the default flags shown come from the server.
                getData(true);
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Finds the tapped id in bean's list and flips its flag. Example: id 7 with defaultX 1 calls
     * defaultAddress(7, 0), and any other defaultX calls defaultAddress(7, 1). The notify below
     * runs before the server answers, so the visible change comes from the reload inside
     * defaultAddress.
     */
    private void ctrlButton(int addressId) {

        for(int i=0;i<bean.getList().size();i++){
            if (bean.getList().get(i).getId() == addressId){
                if (bean.getList().get(i).getDefaultX() == 1){
                    defaultAddress(addressId,0);
                }else {
                    defaultAddress(addressId,1);
                }
            }
        }
        baseAdapter.notifyDataSetChanged();
    }




    private void delAddress(int id) {
        showProgress();
        ApiManager.delAddress(id, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Reloads page 1 so the deleted row disappears.
                getData(true);

                // Posts EventCode.REFRESHADD with no data, the same code onBackPressed posts with the
                // default address attached.
                EventBusUtil.sendEvent(new Event<AddressListBean.ListBean>(EventCode.REFRESHADD));
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    private void isDel(final int id) {
        // The negative button has no listener and only dismisses the dialog. Only the positive
        // button deletes.
        new AlertDialog.Builder(this)
                .setTitle("请注意")
                .setMessage("是否确认删除该收货地址？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delAddress(id);
                    }
                })
                .show();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops receiveEvent from running after the activity is destroyed.
        EventBusUtil.unregister(this);
        // Clears the bound view fields through AddressActivity$$ViewBinder.unbind.
        ButterKnife.unbind(this);
    }

    /**
     * 只有非退款页面才执行该事件
     */
    @Override
    public void onBackPressed() {
        //发送当前默认收货地址
        if (!isRefund){
            // The event is posted even when no default exists, and in that case it carries no
            // data. If several rows have defaultX 1, the last one in the list is attached.
            Event<AddressListBean.ListBean> event = new Event<>(EventCode.REFRESHADD);
            if (bean != null && bean.getList() != null && bean.getList().size() >0){
                for(int i=0;i<bean.getList().size();i++){
                    if (bean.getList().get(i).getDefaultX() == 1){
                        event.setData(bean.getList().get(i));
                    }
                }
            }
            // Posted before super.onBackPressed, so it is sent before the activity goes away.
            EventBusUtil.sendEvent(event);
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        // A null event is ignored. Any exception thrown while handling the event is caught and
        // dropped.
        if (event == null) return;
        try {
            // Only EventCode.REFRESH triggers a reload from page 1. Other codes are ignored.
            if (event.getCode() == EventCode.REFRESH){
                getData(true);
            }
        }catch (Exception e){

        }
    }

}
