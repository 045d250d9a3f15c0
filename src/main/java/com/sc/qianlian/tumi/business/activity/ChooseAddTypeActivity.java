/*
 * Shows a single-choice list of types for one of five categories, selected by the "type" intent
 * extra (1 to 5), and returns the tapped entry's id and title as the activity result. Categories
 * 1, 2, 3 and 4 are loaded through ApiManager, and category 5 is built locally. All of them feed
 * their own delegate on one shared BaseAdapter, with shared error and empty-data placeholders.
 * initView reads the extras, wires pull-to-refresh, then calls initAdapter before the first load,
 * because every loader writes into the delegates it creates. Only category 3 pages its data with p
 * and rows, offers add, edit and delete when not in result mode, and reloads when a REFRESH event
 * arrives on the event bus.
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

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.sc.qianlian.tumi.business.EventCode;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.bean.ActivityTypeListBean;
import com.sc.qianlian.tumi.business.bean.ClassTypeListBean;
import com.sc.qianlian.tumi.business.bean.Event;
import com.sc.qianlian.tumi.business.bean.GoodsTypeListBean;
import com.sc.qianlian.tumi.business.bean.SkillGoodsTypeListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.del.CustomNullDataDel;
import com.sc.qianlian.tumi.business.del.LoadErroDel;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.EventBusUtil;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.RefreshLayoutUtil;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseAddTypeActivity extends BaseActivity {


    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Current page for category 3. It is reset to 1 on refresh, advanced before each load-more
     * request, and stepped back when that request fails.
     */
    private int p = 1;
    /**
     * Page size sent with every category-3 request.
     */
    private int rows = 20;

    private BaseAdapter baseAdapter;
    /**
     * Retry placeholder shown only when a load fails before any load has succeeded.
     */
    private CreateHolderDelegate<String> erroDel;
    /**
     * Empty-list placeholder. Every successful load clears it first and re-adds it only when the
     * response has no items.
     */
    private CreateHolderDelegate<String> nodata;

    /**
     * Delegate and list shared by categories 1 and 5. The list field is reassigned on each load,
     * and the row click handler iterates this field to clear the previous check mark.
     */
    private CreateHolderDelegate<ActivityTypeListBean.ListBean> activityItemDel;
    private List<ActivityTypeListBean.ListBean> activityItemList;

    /**
     * Category-2 delegate and list. The list is replaced on each successful load and scanned by
     * the row click handler.
     */
    private CreateHolderDelegate<ClassTypeListBean> classItemDel;
    private List<ClassTypeListBean> classItemList;

    /**
     * Category-3 delegate and list. A refresh replaces the list, and a load-more appends to it.
     */
    private CreateHolderDelegate<GoodsTypeListBean> goodsItemDel;
    private List<GoodsTypeListBean> goodsItemList;

    /**
     * Category-4 delegate and list. The list is replaced on each successful load.
     */
    private CreateHolderDelegate<SkillGoodsTypeListBean> skillGoodsItemDel;
    private List<SkillGoodsTypeListBean> skillGoodsItemList;


    /**
     * Stays true until any load succeeds. Error handlers show the retry placeholder only while it
     * is true, so a failed reload after data has appeared keeps the current list on screen.
     */
    private boolean isFrist = true;

    /**
     * Category code from the "type" extra. -1 means the extra was absent, and initView then closes
     * the screen.
     */
    private int type;
    /**
     * From the "isResult" extra. It picks the title for every category, but only category 3
     * changes behaviour with it: row taps return a result and the swipe menu is disabled. Rows of
     * the other categories always return a result.
     */
    private boolean isResult = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general);
        showProgress();
        // Binding has to happen before initView, which reads recycle and refreshLayout.
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy.
        EventBusUtil.register(this);

    }

    @Override
    protected void initView() {
        recycle.setPadding(0, ScreenUtil.dp2px(this, 8.0f), 0, 0);

        activityItemList = new ArrayList<>();
        classItemList = new ArrayList<>();
        goodsItemList = new ArrayList<>();
        skillGoodsItemList = new ArrayList<>();
        // The extra is read before any view setup. A missing value shows an error toast and
        // finishes, before the adapter or any listener is created.
        type = getIntent().getIntExtra("type", -1);
        isResult = getIntent().getBooleanExtra("isResult", false);
        if (type == -1) {
            NToast.show("参数错误");
            finish();
            return;
        }

        setBack();
        setTitle(isResult ? "选择类型" : "商品分类");
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, this);
        // Load-more starts disabled. Only category 3 enables it, and only after a page returns
        // items.
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads whichever category is active. finishRefresh runs right after the
        // request is started, so the refresh indicator does not wait for the response.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (type == 1) {
                    getActivityType();
                } else if (type == 2) {
                    getClassType();
                } else if (type == 3) {
                    getGoodsType(true);
                } else if (type == 4) {
                    getSkillGoodsType();
                } else if (type == 5) {
                    getDiscountType();
                }
                refreshLayout.finishRefresh();
            }
        });
        // Must run before the first load below, since each loader clears and fills delegates
        // created here.
        initAdapter();

        if (type == 1) {
            getActivityType();
        } else if (type == 2) {
            getClassType();
        } else if (type == 3) {
            getGoodsType(true);
            // Next-page loading exists only for category 3. The indicator is closed immediately,
            // and the request finishes on its own.
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    getGoodsType(false);
                    refreshLayout.finishLoadMore();
                }
            });
            // The right-hand icon opens the add-type screen. tv_right is made visible but given
            // empty text.
            iv_right.setImageResource(R.mipmap.icon_green_add);
            iv_right.setVisibility(View.VISIBLE);
            iv_right_sec.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("");
            iv_right.setOnClickListener(new OnMyClickListener() {
                @Override
                public void singleClick(View view) {
                    IntentManager.startAddGoodsTypeActivity(ChooseAddTypeActivity.this);
                }
            });
        } else if (type == 4) {
            getSkillGoodsType();
        } else if (type == 5) {
            getDiscountType();
        }
    }

    /**
     * Builds ten fixed options without a request, reusing the category-1 delegate and list so the
     * same row click logic applies. Id 0 gets the non-deductible title, and ids 1 to 9 get "最多" +
     * i*10 + "%"; for example, i = 3 gives "最多30%". The option whose id equals the "type_id" extra
     * is pre-checked. That extra defaults to 0 here, so with no extra the first option is checked.
     * A refresh rebuilds the list and resets the check to that extra. LoadDialog.checkDialog is
     * called directly because there is no onFinished callback.
     */
    private void getDiscountType() {
        activityItemList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ActivityTypeListBean.ListBean bean = new ActivityTypeListBean.ListBean();
            bean.setChoose(false);
            if (i <= 0) {
                bean.setTitle("不可抵扣");
            } else {
                bean.setTitle("最多" + i * 10 + "%");
            }
            bean.setId(i);
            if (bean.getId() == getIntent().getIntExtra("type_id", 0)) {
                bean.setChoose(true);
            }
            activityItemList.add(bean);
        }
        erroDel.clearAll();
        nodata.clearAll();
        activityItemDel.cleanAfterAddAllData(activityItemList);
        baseAdapter.notifyDataSetChanged();
        LoadDialog.checkDialog();
    }

    /**
     * Creates the two placeholders and four item delegates, all rows using item_choose_type, and
     * registers them on one adapter attached to the RecyclerView. Each loader fills only its own
     * item delegate, so the other item delegates stay empty.
     */
    private void initAdapter() {
        // Tapping retry shows progress and starts autoRefresh, which runs the refresh listener for
        // the current category.
        erroDel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                showProgress();
                refreshLayout.autoRefresh();
            }
        });

        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_nodata, "暂无数据");

        // Used by categories 1 and 5. A row tap unchecks every entry, checks the tapped one, and
        // returns its id and title as "type_id" and "type_name" with RESULT_OK before finishing.
        activityItemDel = new CreateHolderDelegate<ActivityTypeListBean.ListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ActivityTypeListBean.ListBean>(view) {
                    @Override
                    protected void bindView(ActivityTypeListBean.ListBean bean) {
                        ImageView ivYes = itemView.findViewById(R.id.iv_yes);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        RelativeLayout rlItem = itemView.findViewById(R.id.rl_item);
                        ivYes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tvName.setText(bean.getTitle());
                        rlItem.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                // All entries are unchecked first so that at most one check mark
                                // is visible while the screen closes.
                                for (ActivityTypeListBean.ListBean b : activityItemList) {
                                    b.setChoose(false);
                                }
                                bean.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                Intent i = new Intent();
                                i.putExtra("type_id", bean.getId());
                                i.putExtra("type_name", bean.getTitle());
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        });
                    }
                };
            }
        };

        // Category-2 rows behave the same way: single choice, returned as the activity result.
        classItemDel = new CreateHolderDelegate<ClassTypeListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<ClassTypeListBean>(view) {
                    @Override
                    protected void bindView(ClassTypeListBean bean) {
                        ImageView ivYes = itemView.findViewById(R.id.iv_yes);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        RelativeLayout rlItem = itemView.findViewById(R.id.rl_item);
                        ivYes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tvName.setText(bean.getTitle());
                        rlItem.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                for (ClassTypeListBean b : classItemList) {
                                    b.setChoose(false);
                                }
                                bean.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                Intent i = new Intent();
                                i.putExtra("type_id", bean.getId());
                                i.putExtra("type_name", bean.getTitle());
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        });
                    }
                };
            }
        };

        // Category-3 rows depend on isResult. In result mode the swipe menu is off and a tap
        // returns the entry. Otherwise the swipe menu exposes delete, which asks for confirmation
        // first, and edit; a plain tap also opens the edit screen with this entry.
        goodsItemDel = new CreateHolderDelegate<GoodsTypeListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<GoodsTypeListBean>(view) {
                    @Override
                    protected void bindView(GoodsTypeListBean bean) {
                        ImageView ivYes = itemView.findViewById(R.id.iv_yes);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tvDel = itemView.findViewById(R.id.tv_del);
                        TextView tvEdt = itemView.findViewById(R.id.tv_edt);
                        SwipeMenuLayout swipeMenu = itemView.findViewById(R.id.swipemenu);
                        RelativeLayout rlItem = itemView.findViewById(R.id.rl_item);
                        ivYes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tvName.setText(bean.getTitle());
                        // The holder may be reused for another entry, so the swipe flag is set on
                        // both branches rather than only when enabling it.
                        if (isResult) {
                            swipeMenu.setSwipeEnable(false);
                        } else {
                            swipeMenu.setSwipeEnable(true);
                            tvDel.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    // The confirm dialog comes from showDialog. Its button starts
                                    // delType for this entry's id and then dismisses askDialog.
                                    showDialog("请注意", "确认", "是否要删除当前分类?", new OnMyClickListener() {
                                        @Override
                                        public void singleClick(View v2) {
                                            delType(bean.getId());
                                            askDialog.dismiss();
                                        }
                                    });
                                }
                            });
                            tvEdt.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    IntentManager.startAddGoodsTypeActivity(ChooseAddTypeActivity.this, bean);
                                }
                            });
                        }
                        rlItem.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                if (isResult) {
                                    for (GoodsTypeListBean b : goodsItemList) {
                                        b.setChoose(false);
                                    }
                                    bean.setChoose(true);
                                    baseAdapter.notifyDataSetChanged();
                                    Intent i = new Intent();
                                    i.putExtra("type_id", bean.getId());
                                    i.putExtra("type_name", bean.getTitle());
                                    setResult(RESULT_OK, i);
                                    finish();
                                } else {
                                    IntentManager.startAddGoodsTypeActivity(ChooseAddTypeActivity.this, bean);
                                }

                            }
                        });
                    }
                };
            }
        };

        // Category-4 rows: single choice, returned as the activity result, the same as category 2.
        skillGoodsItemDel = new CreateHolderDelegate<SkillGoodsTypeListBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_choose_type;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View view) {
                return new BaseViewHolder<SkillGoodsTypeListBean>(view) {
                    @Override
                    protected void bindView(SkillGoodsTypeListBean bean) {
                        ImageView ivYes = itemView.findViewById(R.id.iv_yes);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        RelativeLayout rlItem = itemView.findViewById(R.id.rl_item);
                        ivYes.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
                        tvName.setText(bean.getTitle());
                        rlItem.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View v) {
                                for (SkillGoodsTypeListBean b : skillGoodsItemList) {
                                    b.setChoose(false);
                                }
                                bean.setChoose(true);
                                baseAdapter.notifyDataSetChanged();
                                Intent i = new Intent();
                                i.putExtra("type_id", bean.getId());
                                i.putExtra("type_name", bean.getTitle());
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        });
                    }
                };
            }
        };

        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(erroDel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(activityItemDel);
        baseAdapter.injectHolderDelegate(classItemDel);
        baseAdapter.injectHolderDelegate(goodsItemDel);
        baseAdapter.injectHolderDelegate(skillGoodsItemDel);
        // The adapter sets the RecyclerView's layout manager before it is attached as the adapter.
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);

    }


    /**
     * Loads category 1. The list is nested inside the response data, so either a null data object
     * or a null or empty list shows the empty placeholder. Entries whose id equals the "type_id"
     * extra are pre-checked; that extra defaults to -1, so with no extra only an id of -1 would
     * match.
     */
    private void getActivityType() {

        ApiManager.getActivityTypeList(new OnRequestSubscribe<BaseBean<ActivityTypeListBean>>() {


            @Override
            public void onSuccess(BaseBean<ActivityTypeListBean> data) {
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                // Both placeholders were cleared above, so exactly one outcome is added here: the
                // items or the empty placeholder.
                if (data.getData() != null) {
                    if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                        activityItemList = data.getData().getList();
                        for (ActivityTypeListBean.ListBean b : activityItemList) {
                            if (b.getId() == getIntent().getIntExtra("type_id", -1)) {
                                b.setChoose(true);
                            }
                        }
                        activityItemDel.cleanAfterAddAllData(activityItemList);
                    } else {
                        activityItemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                } else {
                    activityItemDel.clearAll();
                    nodata.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                // A failure always shows a toast. The retry placeholder replaces the list only
                // before the first success.
                NToast.parsingException(e);
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                // onFinished runs the dialog check after both success and failure, closing the
                // loading state started in onActivityCreate.
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * Loads category 2, passing 2 to the API. The response data is the list itself, so null or
     * empty shows the empty placeholder. The "type_id" pre-check matches that of category 1.
     */
    private void getClassType() {
        ApiManager.getClassTypeList(2, new OnRequestSubscribe<BaseBean<List<ClassTypeListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<ClassTypeListBean>> data) {
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                if (data.getData() != null && data.getData().size() > 0) {
                    classItemList = data.getData();
                    for (ClassTypeListBean b : classItemList) {
                        if (b.getId() == getIntent().getIntExtra("type_id", -1)) {
                            b.setChoose(true);
                        }
                    }
                    classItemDel.cleanAfterAddAllData(classItemList);
                } else {
                    classItemDel.clearAll();
                    nodata.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * Loads category 3. A refresh fetches page 1 and replaces the list, and a load-more fetches p
     * + 1 and appends. For example, one refresh then two load-mores request pages 1, 2 and 3; if
     * page 3 fails, p returns to 2, so the next load-more asks for page 3 again.
     */
    private void getGoodsType(boolean isRefresh) {
        if (isRefresh) {
            p = 1;
        } else {
            p += 1;
        }
        ApiManager.getGoodsTypeList(-1, p, rows, new OnRequestSubscribe<BaseBean<List<GoodsTypeListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GoodsTypeListBean>> data) {
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                if (isRefresh) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        goodsItemList = data.getData();
                        for (GoodsTypeListBean b : goodsItemList) {
                            if (b.getId() == getIntent().getIntExtra("type_id", -1)) {
                                b.setChoose(true);
                            }
                        }
                        // In result mode, entries with status 0 are dropped.
                        if (isResult) {
                            // Removing shifts later items left, so i-- re-checks the same index.
                            // For example, statuses [0, 0, 1] leave only the last entry.
                            for (int i = 0; i < goodsItemList.size(); i++) {
                                if (goodsItemList.get(i).getStatus() == 0) {
                                    goodsItemList.remove(i);
                                    i--;
                                }
                            }
                        }

                        goodsItemDel.cleanAfterAddAllData(goodsItemList);
                        // A non-empty first page enables load-more, and an empty page disables it
                        // along with showing the empty placeholder.
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                        goodsItemDel.clearAll();
                        nodata.cleanAfterAddData("");
                    }
                } else {
                    if (data.getData() != null && data.getData().size() > 0) {
                        // Appended entries pass the same filter as a refresh: in result mode,
                        // those with status 0 are skipped.
                        for (GoodsTypeListBean b : data.getData()) {
                            if (!isResult || b.getStatus() != 0) goodsItemList.add(b);
                        }
                        // The whole list is scanned again so the "type_id" match is checked
                        // whichever page it arrived on; then the delegate is refilled with the
                        // full list.
                        for (GoodsTypeListBean b : goodsItemList) {
                            if (b.getId() == getIntent().getIntExtra("type_id", -1)) {
                                b.setChoose(true);
                            }
                        }
                        goodsItemDel.cleanAfterAddAllData(goodsItemList);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        // An empty page turns load-more off. The list and the advanced p are left
                        // as they are.
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // Only a failed load-more moves the page back, because a refresh always restarts
                // at 1.
                if (!isRefresh) {
                    p -= 1;
                }
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * Loads category 4, passing 1 to the API. Its handling matches category 2: the list is
     * replaced, the "type_id" entry is pre-checked, and null or empty shows the empty placeholder.
     */
    private void getSkillGoodsType() {
        ApiManager.getSkillGoodsTypeList(1, new OnRequestSubscribe<BaseBean<List<SkillGoodsTypeListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SkillGoodsTypeListBean>> data) {
                isFrist = false;
                erroDel.clearAll();
                nodata.clearAll();
                if (data.getData() != null && data.getData().size() > 0) {
                    skillGoodsItemList = data.getData();
                    for (SkillGoodsTypeListBean b : skillGoodsItemList) {
                        if (b.getId() == getIntent().getIntExtra("type_id", -1)) {
                            b.setChoose(true);
                        }
                    }
                    skillGoodsItemDel.cleanAfterAddAllData(skillGoodsItemList);
                } else {
                    skillGoodsItemDel.clearAll();
                    nodata.cleanAfterAddData("");
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                if (isFrist) {
                    erroDel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * Deletes the category-3 entry with this id through delSkillGoodsType, showing the server
     * message on success and then reloading from page 1. The progress dialog is shown here and
     * dismissed in onFinished, whatever the outcome.
     */
    private void delType(int id) {
        showProgress();
        ApiManager.delSkillGoodsType(id, new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                NToast.show(data.getMessage());
                getGoodsType(true);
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, ending the subscription started in onActivityCreate.
        EventBusUtil.unregister(this);
    }

    /**
     * Delivered on the main thread. Only a REFRESH event reloads, and only when category 3 is
     * shown; it restarts from page 1. Events for the other categories and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(Event event) {
        if (event == null) return;
        try {
            if (event.getCode() == EventCode.REFRESH && type == 3) {
                getGoodsType(true);
            }
        } catch (Exception ex) {

        }
    }
}
