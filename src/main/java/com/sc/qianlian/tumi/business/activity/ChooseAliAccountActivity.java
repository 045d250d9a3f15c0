/*
 * Shows the user's saved Alipay accounts in one RecyclerView whose BaseAdapter holds three
 * delegates: a retry row for a failed first load, an empty-list row and the account rows. initView
 * reads the caller's selected id, wires the title bar and the refresh and load-more callbacks,
 * builds the adapter through initAdapter and asks getData for page 1. getData fills the delegates
 * from each response and turns load-more on or off, sharing the page counter p, the accumulated
 * itemList and the isFristLoad flag across calls. Each row's delete button goes through delCard,
 * and onDestroy drops the EventBus registration made in onActivityCreate.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.sc.qianlian.tumi.business.bean.AliAccountBean;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets the user pick one saved Alipay account and returns it to the caller as the "bean" extra
 * with RESULT_OK. The list is paged and reloads when an account is deleted or when
 * EventCode.REFRESH arrives.
 */
public class ChooseAliAccountActivity extends BaseActivity {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private BaseAdapter baseAdapter;
    /**
     * Placeholder row shown when the server returns no accounts.
     */
    private CreateHolderDelegate<String> noData2;
    private CreateHolderDelegate<AliAccountBean.InfoBean> itemDel;
    /**
     * Error row shown only when the first load fails; tapping it shows progress and asks for page
     * 1 again.
     */
    private CreateHolderDelegate<String> noData;
    /**
     * Id of the account the caller marks as chosen, read from the "yid" extra or -1 if absent;
     * bindView ticks the row whose id equals it.
     */
    private int yid;
    private List<AliAccountBean.InfoBean> itemList;
    /**
     * Current page, starting at 1; getData resets or advances it before each request and steps it
     * back if a load-more fails.
     */
    private int p=1;
    private int rows=20;
    /**
     * True until the first successful response; while it holds, a failure swaps in the error row
     * instead of only showing a toast.
     */
    private boolean isFristLoad;
    /**
     * Latest response data; after a load-more its info list is replaced with every row loaded so
     * far.
     */
    private AliAccountBean bean;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        ButterKnife.bind(this);
        EventBusUtil.register(this);
        showProgress();
    }

    @Override
    protected void initView() {
        yid=getIntent().getIntExtra("yid",-1);
        itemList=new ArrayList<>();
        isFristLoad=true;
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        iv_right_sec.setVisibility(View.VISIBLE);
        iv_right_sec.setImageResource(R.mipmap.icon_add_user);
        iv_right_sec.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // No result is awaited, so a newly added account shows up only after a reload,
                // such as the one an EventCode.REFRESH event starts.
                startActivity(new Intent(ChooseAliAccountActivity.this,AddAliAccountStepOneActivity.class));
            }
        });
        setTitle("选择账户");
        setBack();
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout,this);
        // Load-more stays off until a page with at least one row arrives, so an empty list never
        // asks for page 2.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
                // The header is closed at once, not when the request returns; the rows change
                // later in onSuccess.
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
        getData(true);
    }

    /**
     * Builds the retry, empty and account-row delegates and attaches them, with the adapter, to
     * the RecyclerView; getData later fills or clears each delegate and then calls
     * notifyDataSetChanged.
     */
    private void initAdapter() {
        noData= LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                showProgress();
                getData(true);
            }
        });

        noData2= CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata,"暂无已添加的支付宝账户哦~");
      itemDel=  new CreateHolderDelegate<AliAccountBean.InfoBean>(){

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<AliAccountBean.InfoBean>(view) {
                    @Override
                    protected void bindView(AliAccountBean.InfoBean bean) {
                        ImageView iv_img=itemView.findViewById(R.id.iv_img);
                        TextView tv_bank=itemView.findViewById(R.id.tv_bank);
                        TextView tv_bank_card=itemView.findViewById(R.id.tv_bank_card);
                        TextView tv_del=itemView.findViewById(R.id.tv_del);
                        RelativeLayout rl_choose=itemView.findViewById(R.id.rl_choose);

                        tv_bank.setText(""+bean.getAli_name());
                        tv_bank_card.setText(""+bean.getName());
                        // The tick is recomputed from yid on every bind, overriding any checked
                        // value the bean had; with yid 7, only the row whose id is 7 shows iv_img.
                        if (yid==bean.getId()){
                            bean.setChecked(true);
                        }else {
                            bean.setChecked(false);
                        }
                        if (bean.isChecked()){
                            iv_img.setVisibility(View.VISIBLE);
                        }else {
                            iv_img.setVisibility(View.GONE);
                        }
                        tv_del.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // Only this row's id is passed; the parameter shadows the field
                                // yid inside delCard, so the chosen id is left alone.
                                delCard(bean.getId());
                            }
                        });
                        rl_choose.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                bean.setChecked(!bean.isChecked());
                                baseAdapter.notifyDataSetChanged();
                                Intent intent=new Intent();
                                intent.putExtra("bean",bean);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                    }
                };
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.del_bank_card_item;
            }

            @Override
            protected int onSpanSize() {
                return 1;
            }
        };

        baseAdapter=BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(noData);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.injectHolderDelegate(noData2);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }


    /**
     * Requests one page of accounts: refresh resets p to 1 and replaces the rows, load-more bumps
     * p and appends. For example, with pages 1 and 2 shown p is 2; load-more asks for page 3 and,
     * if that request fails, onError sets p back to 2 so the next attempt asks for page 3 again.
     */
    private void getData(boolean refresh){
        if (refresh){
            p=1;
        }else {
            p++;
        }
        ApiManager.getAliAccountList(-1, p, rows, new OnRequestSubscribe<BaseBean<AliAccountBean>>() {
            @Override
            public void onSuccess(BaseBean<AliAccountBean> bean) {
                isFristLoad=false;

                // Any success clears both placeholder rows so neither stays next to the account
                // rows.
                noData2.clearAll();
                noData.clearAll();
               AliAccountBean data= bean.getData();
               if (data!=null){
                   ChooseAliAccountActivity.this.bean=data;
                   if (refresh){
                       if (data.getInfo()!=null&&data.getInfo().size()>0){
                           refreshLayout.setEnableLoadMore(true);
                           // The response's own list is kept, not a copy, so later pages are
                           // appended to that same list.
                           itemList=data.getInfo();
                           itemDel.cleanAfterAddAllData(itemList);
                       }else {
                           refreshLayout.setEnableLoadMore(false);
                           itemDel.clearAll();
                           noData2.cleanAfterAddData("");
                       }
                   }else {
                       if (data.getInfo()!=null&&data.getInfo().size()>0){
                           refreshLayout.setEnableLoadMore(true);
                           itemList.addAll(data.getInfo());
                           // The whole accumulated list is handed over again, not only the new
                           // page.
                           itemDel.cleanAfterAddAllData(itemList);
                           ChooseAliAccountActivity.this.bean.setInfo(itemList);
                       }else {
                           // An empty later page keeps the rows already shown and only stops
                           // further load-more; with 20 rows loaded and page 2 empty, the 20 rows
                           // stay and p remains 2.
                           refreshLayout.setEnableLoadMore(false);
                       }
                   }
               }else {
                   refreshLayout.setEnableLoadMore(false);
                   itemDel.clearAll();
                   noData2.cleanAfterAddData("");
               }
               baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                if (!refresh){
                    p--;
                }
                // After the first success a failure leaves the current rows in place and only
                // reports the error.
                if (isFristLoad){
                    noData.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Closes the progress indicator the request was started with, including the one
                // from onActivityCreate or the retry row.
                dismissProgress();
            }
        });
    }
    /**
     * Asks the server to delete the account with this id while progress is shown; on failure the
     * list is left unchanged and the error is reported through NToast.
     */
    private void delCard(int yid){
        showProgress();
        ApiManager.delAliAccount(yid, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                NToast.show(bean.getMessage());
                // Reloads from page 1 so the deleted row disappears. EventCode.REFRESHBANKCARD is
                // then posted to other subscribers.
                refreshLayout.autoRefresh();
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESHBANKCARD));
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Unregisters from EventBus so receiveEvent is no longer called for this destroyed activity,
     * then releases the bound view fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        ButterKnife.unbind(this);
    }
    /**
     * Runs on the main thread, so it can touch the refresh layout directly. Codes other than
     * EventCode.REFRESH are ignored, and exceptions from handling are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event==null){
            return;
        }
        try {
            switch (event.getCode()){
                case EventCode.REFRESH:
                    refreshLayout.autoRefresh();
                    break;
            }
        }catch (Exception e){

        }
    }
}
