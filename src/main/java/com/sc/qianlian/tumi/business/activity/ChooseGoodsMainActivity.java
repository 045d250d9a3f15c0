/*
 * Lets the user pick a first-level and a second-level goods category on two pager pages, then
 * returns both picks to the caller. initView reads the starting page and the preselected ids from
 * the intent, builds the two fragments and their tabs, and calls getData. getData fetches the
 * category tree and fills both pages. The activity owns that tree: getTowList picks the children
 * of one first-level id, and setIndex switches the second page to them. The save button returns a
 * result only once each fragment reports a selection.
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
import com.sc.qianlian.tumi.business.bean.GoodsManagerInfoBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.fragment.ChooseGoodsMainOneFragment;
import com.sc.qianlian.tumi.business.fragment.ChooseGoodsMainTowFragment;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.widget.MyViewPager;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Efficacy:选择商品一级、二级类目
 */
public class ChooseGoodsMainActivity extends BaseActivity {

    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;

    /**
     * Holds the first-level fragment at 0 and the second-level one at 1. The casts in the save
     * handler, getData and setIndex depend on this order.
     */
    private List<Fragment> mFragmentList;
    private List<String> titlelist;

    /**
     * Starting page from the intent: 0 opens the first-level page and 1 opens the second-level
     * page.
     */
    private int index = 0;
    /**
     * Preselected ids from the intent. -1 means none was passed.
     */
    private int type_one_id;
    private int type_tow_id;

    private int mpostion;

    /**
     * Holds the id of the first-level entry whose children the second page shows, not a list
     * position.
     */
    private int oneIndex = 0;
    /**
     * The fetched category tree. Each successful getData response replaces it.
     */
    ArrayList<GoodsManagerInfoBean> goodsManagerInfoBeans;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_class_main);
        // Binding must come after setContentView, because the views are looked up in that layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        goodsManagerInfoBeans = new ArrayList<>();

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
                // The null checks below treat a null from either fragment as no pick, so saving
                // needs both levels chosen.
                GoodsManagerInfoBean oneBean = ((ChooseGoodsMainOneFragment) mFragmentList.get(0)).getData();
                GoodsManagerInfoBean.TowBean towBean = ((ChooseGoodsMainTowFragment) mFragmentList.get(1)).getData();
                if (oneBean != null && towBean != null) {
                    Intent intent = new Intent();
                    // Returns the ids and titles of both picks under fixed extra keys with
                    // RESULT_OK, then closes.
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
        // setupWithViewPager creates one tab per adapter page. initTab must therefore run after
        // it, or getTabAt would return null.
        tablayout.setupWithViewPager(pager);
        pager.setCurrentItem(index);
        initTab();
        getData();
    }

    /**
     * Clears and refills the same list object instead of replacing it, then returns it. Each new
     * fragment is created with the intent's preselected id for its level.
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(ChooseGoodsMainOneFragment.create(type_one_id, null));
        mFragmentList.add(ChooseGoodsMainTowFragment.create(type_tow_id, null));
        return mFragmentList;
    }

    private void initTab() {
        // Relies on titlelist and the adapter both having two entries. An extra title would make
        // getTabAt return null.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(titlelist.get(i));
            textView.setTextSize(15);
        }
    }

    public void getData() {
        ApiManager.getGoodsManagerInfo(1, new OnRequestSubscribe<BaseBean<List<GoodsManagerInfoBean>>>() {
            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
            }

            @Override
            public void onSuccess(BaseBean<List<GoodsManagerInfoBean>> value) {
                // A null or empty response list leaves both pages unchanged.
                goodsManagerInfoBeans = (ArrayList) value.getData();
                if (goodsManagerInfoBeans != null && goodsManagerInfoBeans.size() > 0) {
                    // Without a preselected id, the first entry is used. For ids [5, 8], oneIndex
                    // becomes 5 and the second page lists the children of 5. With type_one_id 8,
                    // the entry with id 8 is marked chosen and its children are listed. An id
                    // missing from the tree leaves the second page empty.
                    if (type_one_id == -1) {
                        oneIndex = goodsManagerInfoBeans.get(0).getId();
                    } else {
                        for (GoodsManagerInfoBean oneBean : goodsManagerInfoBeans) {
                            if (oneBean.getId() == type_one_id) {
                                oneBean.setChoose(true);
                            }
                        }
                        oneIndex = type_one_id;
                    }
                    ((ChooseGoodsMainOneFragment) mFragmentList.get(0)).refresh(goodsManagerInfoBeans);

                    ((ChooseGoodsMainTowFragment) mFragmentList.get(1)).refresh(getTowList(oneIndex));
                }
            }

            @Override
            public void onFinished() {
                LoadDialog.checkDialog();
            }
        });
    }


    /**
     * Scans the whole tree for the given id. It returns a new empty list when nothing matches, and
     * the last match's children if the id repeats.
     */
    private ArrayList<GoodsManagerInfoBean.TowBean> getTowList(int index) {
        ArrayList<GoodsManagerInfoBean.TowBean> tows = new ArrayList<>();
        for (GoodsManagerInfoBean oneBean : goodsManagerInfoBeans) {
            if (oneBean.getId() == index) {
                tows = (ArrayList<GoodsManagerInfoBean.TowBean>) oneBean.getTwo();
            }
        }
        return tows;
    }

    /**
     * Makes the given first-level id current and refreshes the first page with the same tree. It
     * then loads that id's children into the second page and moves the pager to it.
     */
    public void setIndex(int index) {
        oneIndex = index;
        ((ChooseGoodsMainOneFragment) mFragmentList.get(0)).refresh(goodsManagerInfoBeans);
        ((ChooseGoodsMainTowFragment) mFragmentList.get(1)).refresh(getTowList(oneIndex));
        pager.setCurrentItem(1);
    }
}
