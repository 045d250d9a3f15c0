/*
 * Shows the user's account page as a RecyclerView with two rows. The header row shows the avatar,
 * name, account and four counters, and the menu row opens the wallet, shop, deposit, partner,
 * customer-service and settings screens. initData fills a placeholder bean from values SPUtil
 * cached earlier, and initView wires pull-to-refresh and builds the adapter around that bean.
 * getData later swaps in server data: a successful fetch writes the user fields back to SPUtil
 * under the keys initData reads, then rebinds both rows through refresh. Data is fetched on lazy
 * load, on pull-to-refresh and on every resume.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.BackBean;
import com.sc.qianlian.tumi.business.bean.MineDataBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.GlideLoad;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.widget.MyBottomRefreshFooter;
import com.sc.qianlian.tumi.business.widget.MyTopRefreshHeader;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MineFragment extends LazyLoadFragment {
    /**
     * Filled by MineFragment$$ViewBinder through ButterKnife, so these three views are usable only
     * between bind and unbind.
     */
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private CreateHolderDelegate<MineDataBean> itemDel;
    private CreateHolderDelegate<MineDataBean> headDel;
    private BaseAdapter baseAdapter;
    /**
     * Shared by both row delegates; it holds the cached placeholder from initData until a
     * successful getData replaces it with the server's copy.
     */
    private MineDataBean bean;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }

    @Override
    protected void initData() {
        bean = new MineDataBean();
        String str;
        // The account line falls back to the cached mobile value when SafeUtil.isStrSafe rejects
        // the cached account number. The four counters start at "0" until the server answers.
        if (SafeUtil.isStrSafe((String) SPUtil.get("account_number", SPUtil.Type.STR))) {
            str = "account_number";
        }else {
            str = "mobile";
        }
        bean.setUserinfo(new MineDataBean.UserinfoBean((String) SPUtil.get("userhead", SPUtil.Type.STR),(String) SPUtil.get("username", SPUtil.Type.STR),
                (String) SPUtil.get(str, SPUtil.Type.STR),"0","0","0","0"));
    }

    @Override
    protected void initView() {
        showView.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader(new MyTopRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new MyBottomRefreshFooter(getActivity()));
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData();
                refreshlayout.finishRefresh();
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }
        });
        initAdapter();
    }

    @Override
    protected void loadData() {
        getData();
    }

    /**
     * The header delegate is injected first, so it renders above the menu row. Both delegates
     * receive the same bean.
     */
    private void initAdapter() {
        headDel = new CreateHolderDelegate<MineDataBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_header;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View root) {
                return new BaseViewHolder<MineDataBean>(root) {
                    @Override
                    protected void bindView(final MineDataBean bean) {
                        RelativeLayout rlHead = itemView.findViewById(R.id.rl_head);
                        ImageView ivSetting = itemView.findViewById(R.id.iv_setting);
                        ImageView ivHead = itemView.findViewById(R.id.iv_head);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvAccount = itemView.findViewById(R.id.tv_account);
                        TextView tvFansNum = itemView.findViewById(R.id.tv_fans_num);
                        TextView tvCareNum = itemView.findViewById(R.id.tv_care_num);
                        TextView tvVisitorNum = itemView.findViewById(R.id.tv_visitor_num);
                        TextView tvDealNum = itemView.findViewById(R.id.tv_deal_num);

                        GlideLoad.GlideLoadCircle(bean.getUserinfo().getHead(),ivHead);
                        tvName.setText(bean.getUserinfo().getNickname());
                        tvAccount.setText("账号："+bean.getUserinfo().getAccount_number());
                        // Appending "" turns each counter getter's result into text before it is
                        // shown.
                        tvFansNum.setText(bean.getUserinfo().getFans()+"");
                        tvCareNum.setText(bean.getUserinfo().getFollow()+"");
                        tvVisitorNum.setText(bean.getUserinfo().getVisitor()+"");
                        tvDealNum.setText(bean.getUserinfo().getDeal()+"");

                        // The gear icon and the menu's settings row both open the same settings
                        // screen.
                        ivSetting.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View paramView) {
                                IntentManager.startSettingActivity(getContext());
                            }
                        });
                        // Tapping anywhere in the header block opens the personal-data screen.
                        rlHead.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View paramView) {
                                IntentManager.startPersonalDataActivity(getContext());
                            }
                        });
                    }
                };
            }
        };
        itemDel = new CreateHolderDelegate<MineDataBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_mine_item;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View root) {
                return new BaseViewHolder<MineDataBean>(root) {
                    @Override
                    protected void bindView(final MineDataBean bean) {
                        RelativeLayout rlWalte = itemView.findViewById(R.id.rl_walte);
                        RelativeLayout rlTeam = itemView.findViewById(R.id.rl_team);
                        RelativeLayout rlShop = itemView.findViewById(R.id.rl_shop);
                        RelativeLayout rlBzj = itemView.findViewById(R.id.rl_bzj);
                        RelativeLayout rlTogether = itemView.findViewById(R.id.rl_together);
                        RelativeLayout rlBack = itemView.findViewById(R.id.rl_back);
                        RelativeLayout rlSetting = itemView.findViewById(R.id.rl_setting);
                        RelativeLayout rlActivity = itemView.findViewById(R.id.rl_activity);

                        rlWalte.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startMyWalletActivity(getContext());
                            }
                        });
                        rlTeam.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                            }
                        });
                        rlShop.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startShopQualificationActivity(getContext());
                            }
                        });
                        rlBzj.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startShopCashDepositActivity(getContext());
                            }
                        });
                        // initData's placeholder sets no partnership, so this check relies on
                        // getData having succeeded. Otherwise the toast asks the user to refresh
                        // instead of opening an empty page.
                        rlTogether.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (SafeUtil.isStrSafe(bean.getPartnership())) {
                                    IntentManager.startH5Activity(getContext(),bean.getPartnership(),"合伙人招募",true);
                                }else {
                                    NToast.show("获取页面失败，请尝试刷新当前页面");
                                }
                            }
                        });
                        rlBack.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // The customer-service URL is fetched on each tap, not taken from
                                // bean.
                                getContactServiceUrl();
                            }
                        });
                        rlSetting.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                IntentManager.startSettingActivity(getContext());
                            }
                        });
                    }
                };
            }
        };
        baseAdapter = BaseAdapter.createBaseAdapter();
        // cleanAfterAddData's return value is injected directly. refresh later calls
        // cleanAfterAddData on these same delegate instances, which is how new data reaches the
        // rows without rebuilding the adapter.
        baseAdapter.injectHolderDelegate(headDel.cleanAfterAddData(bean));
        baseAdapter.injectHolderDelegate(itemDel.cleanAfterAddData(bean));
        // The adapter sets the RecyclerView's layout manager before it becomes the adapter.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    /**
     * Nothing here checks the response body: onSuccess dereferences getData() and its userinfo
     * directly.
     */
    private void getData() {
        ApiManager.getMineData(new OnRequestSubscribe<BaseBean<MineDataBean>>() {
            @Override
            public void onSuccess(BaseBean<MineDataBean> mineDataBeanBaseBean) {
                bean = mineDataBeanBaseBean.getData();
                // These values are written so that the next initData, for example after the
                // fragment is recreated, starts from the last fetched profile. Only userhead,
                // username, account_number and mobile are read back in this class.
                SPUtil.put("userid",bean.getUserinfo().getUserid());
                SPUtil.put("account_number",bean.getUserinfo().getAccount_number());
                SPUtil.put("mobile",bean.getUserinfo().getMobiles());
                SPUtil.put("username",bean.getUserinfo().getNickname());
                SPUtil.put("userhead",bean.getUserinfo().getHead());
                SPUtil.put("authentication",bean.getUserinfo().getAuthentication());
                SPUtil.put("authenticationplatform",bean.getUserinfo().getNot_platform_auth());
                // bean is reassigned before refresh, so the partner-row check and any later binds
                // see the new object.
                refresh(bean);
            }

            @Override
            public void onError(Exception e) {
                // Unlike getContactServiceUrl, failures here show the raw exception message.
                NToast.show(e.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getContactServiceUrl(){
        // The dialog shown here is handled in onFinished, which the callback uses on both the
        // success and error paths.
        LoadDialog.showDialog(getActivity());
        ApiManager.contactService(new OnRequestSubscribe<BaseBean<BackBean>>() {
            @Override
            public void onSuccess(BaseBean<BackBean> backBeanBaseBean) {
                // The feedback object is passed along with its URL, so the H5 screen gets the
                // whole contact-service record.
                IntentManager.startH5ActivityByContactService(getContext(),backBeanBaseBean.getData().getFeedback().getUrl(),"联系客服",true,backBeanBaseBean.getData().getFeedback());
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * The delegates are reloaded with newBean before notifyDataSetChanged, so the RecyclerView
     * rebinds both rows from the fetched data.
     */
    private void refresh(MineDataBean newBean) {
        headDel.cleanAfterAddData(newBean);
        itemDel.cleanAfterAddData(newBean);
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
