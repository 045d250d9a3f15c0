/*
 * Lets the user pick a first-level and a second-level category from a fetched class type tree, on
 * two pager pages, and returns both picks to the caller. initView reads the starting page and the
 * preselected ids, builds the two fragments and their tabs, and calls getData to load the tree. On
 * success, the preselected entries are marked and both pages are refreshed. setIndex later swaps
 * the second page to another first-level id's children. The save button returns the ids and titles
 * once both fragments report a selection.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.adapter.PagerAdapter;
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.ClassTypeListBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.fragment.ChooseMainOneFragment;
import com.sc.qianlian.tumi.business.fragment.ChooseMainTowFragment;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.widget.MyViewPager;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Efficacy:选择一级、二级类目
 */
public class ChooseMainActivity extends BaseActivity {

    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;

    /**
     * First-level fragment at 0, second-level at 1. Every cast on this list relies on that order.
     */
    private List<Fragment> mFragmentList;
    private List<String> titlelist;

    private int index = 0;
    /**
     * Ids preselected by the caller, or -1 when the intent carries none.
     */
    private int type_one_id;
    private int type_tow_id;

    private int mpostion;

    /**
     * Stores a first-level id, not a position. getTowList resolves it to that entry's children.
     */
    private int oneIndex = 0;
    ArrayList<ClassTypeListBean> classTypeListBeanList;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_class_main);
        // Must follow setContentView so the bound ids exist in the layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        classTypeListBeanList = new ArrayList<>();

        tablayout.setTabMode(TabLayout.MODE_FIXED);

        index = getIntent().getIntExtra("index", 0);
        type_one_id = getIntent().getIntExtra("type_one_id", -1);
        type_tow_id = getIntent().getIntExtra("type_tow_id", -1);

        setBack();
        setTitle("选择类目");
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // A null from either fragment means that level has no pick yet, which blocks
                // saving.
                ClassTypeListBean oneBean = ((ChooseMainOneFragment) mFragmentList.get(0)).getData();
                ClassTypeListBean.TowBean towBean = ((ChooseMainTowFragment) mFragmentList.get(1)).getData();
                if (oneBean != null && towBean != null) {
                    Intent intent = new Intent();
                    // Returns both ids and titles under fixed extra keys with RESULT_OK, then
                    // finishes the activity.
                    intent.putExtra("type_one_id", oneBean.getId());
                    intent.putExtra("type_one_str", oneBean.getTitle());
                    intent.putExtra("type_tow_id", towBean.getId());
                    intent.putExtra("type_tow_str", towBean.getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    NToast.show("请选择完类目再保存哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);

        titlelist = new ArrayList<>();
        titlelist.add("一级类目");
        titlelist.add("二级类目");

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mpostion = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        getFragment();
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are created from the adapter here, so initTab after this line can fetch both of
        // them with getTabAt.
        tablayout.setupWithViewPager(pager);
        pager.setCurrentItem(index);
        initTab();
        getData();
    }

    /**
     * Reuses one list object, clearing it before adding two new fragments that carry the
     * preselected ids.
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(ChooseMainOneFragment.create(type_one_id, null));
        mFragmentList.add(ChooseMainTowFragment.create(type_tow_id, null));
        return mFragmentList;
    }

    private void initTab() {
        // Assumes two titles for two adapter pages. A mismatch would leave getTabAt returning
        // null.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(titlelist.get(i));
            textView.setTextSize(15);
        }
    }

    public void getData() {
        ApiManager.getClassTypeList(1, new OnRequestSubscribe<BaseBean<List<ClassTypeListBean>>>() {
            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onSuccess(BaseBean<List<ClassTypeListBean>> value) {
                // A null or empty list skips all marking and refreshing, so both pages stay as
                // they were.
                classTypeListBeanList = (ArrayList) value.getData();
                if (classTypeListBeanList != null && classTypeListBeanList.size() > 0) {
                    // With no preselected id, the first entry's children are shown. With an id,
                    // matching entries of both levels are marked chosen and its children are
                    // listed. For example, id 3 shows the children of the entry with id 3.
                    if (type_one_id == -1) {
                        oneIndex = classTypeListBeanList.get(0).getId();
                    } else {
                        for (ClassTypeListBean oneBean : classTypeListBeanList) {
                            if (oneBean.getId() == type_one_id) {
                                oneBean.setChoose(true);
                            }
                        }
                        oneIndex = type_one_id;
                        // The second-level id is looked up only among the children of the
                        // preselected first-level id. A second-level id under another parent is
                        // not marked.
                        for (ClassTypeListBean.TowBean towBean : getTowList(oneIndex)) {
                            if (towBean.getId() == type_tow_id) towBean.setChoose(true);
                        }
                    }
                    ((ChooseMainOneFragment) mFragmentList.get(0)).refresh(classTypeListBeanList);

                    ((ChooseMainTowFragment) mFragmentList.get(1)).refresh(getTowList(oneIndex));
                }
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }


    /**
     * Returns the children of the entry matching id, or a new empty list when none matches. With
     * duplicate ids, the last match wins.
     */
    private ArrayList<ClassTypeListBean.TowBean> getTowList(int id) {
        ArrayList<ClassTypeListBean.TowBean> tows = new ArrayList<>();
        for (ClassTypeListBean oneBean : classTypeListBeanList) {
            if (oneBean.getId() == id) {
                tows = (ArrayList<ClassTypeListBean.TowBean>) oneBean.getTwo();
            }
        }
        return tows;
    }

    /**
     * Sets the given first-level id as current and refreshes both pages, the second with that id's
     * children. It then shows the second page.
     */
    public void setIndex(int index) {
        oneIndex = index;
        ((ChooseMainOneFragment) mFragmentList.get(0)).refresh(classTypeListBeanList);
        ((ChooseMainTowFragment) mFragmentList.get(1)).refresh(getTowList(oneIndex));
        pager.setCurrentItem(1);
    }
}
