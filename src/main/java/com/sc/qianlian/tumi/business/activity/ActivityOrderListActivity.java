/*
 * Shows activity orders as five pager pages under a tab strip, with one order fragment per page.
 * initView reads the start page from the "index" extra and sets up the title bar with a search
 * button. It then builds the five tab titles, gives the fragments to the pager, links the pager to
 * the tabs, selects the start page and last gives each tab a custom text view. Selecting a page
 * asks that page's fragment to refresh.
 */
package com.sc.qianlian.tumi.business.activity;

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
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.fragment.order.ActivityOrderFragment;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动订单
 */
public class ActivityOrderListActivity extends BaseActivity {

    @Bind(R.id.tablayout)
    TabLayout tablayout;

    @Bind(R.id.pager)
    MyViewPager pager;
    /**
     * Set to the selected page index by the first page listener below.
     */
    private int mpostion;

    private List<Fragment> mFragmentList;
    private List<String> titlelist;
    private int index = 0;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_order_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // A missing extra opens page 0, the "全部" tab.
        index = getIntent().getIntExtra("index", 0);
        setBack();
        setTitle("活动订单");
        iv_right.setImageResource(R.mipmap.icon_black_search);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startSearchOrderActivity(ActivityOrderListActivity.this, 1);
            }
        });
        iv_right_sec.setVisibility(View.VISIBLE);
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));

        titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("待付款");
        titlelist.add("待使用");
        titlelist.add("待评价");
        titlelist.add("退款售后");

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mpostion = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // getFragment clears and refills the one list on each call, so after the next line
        // mFragmentList holds the same five fragments that the adapter receives.
        getFragment();
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        // This listener is kept apart from the one added above, so both run on each page change.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because getFragment fills every slot with
                // ActivityOrderFragment.create.
                if (mFragmentList.get(position) != null) {
                    ((ActivityOrderFragment) mFragmentList.get(position)).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tabs must exist before initTab looks them up with getTabAt.
        tablayout.setupWithViewPager(pager);
        // Choosing a page other than the current one fires onPageSelected, which refreshes that
        // page's fragment.
        pager.setCurrentItem(index);
        initTab();
    }

    /**
     * 创建FRAGMENT
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        // Page numbers 0 to 4 go to create in the same order as the five titles.
        for (int i = 0; i < 5; i++) {
            mFragmentList.add(ActivityOrderFragment.create(i));
        }
        return mFragmentList;
    }

    private void initTab() {
        for (int i = 0; i < titlelist.size(); i++) {
            // getTabAt returns null past the last tab, so the title count must not exceed the
            // pager's page count.
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv.setText(titlelist.get(i));
            tv.setTextSize(15);
        }
    }
}
