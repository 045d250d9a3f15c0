/*
 * Shows a seller's class orders as five swipeable tabs, each a ClassOrderFragment for one status
 * filter. initView reads the starting tab from the intent, sets up the title bar with a search
 * button, builds the fragment list, attaches it to the pager, links the tab strip to the pager and
 * then styles each tab. The fragment list is shared between the adapter and a page listener that
 * refreshes a fragment each time its page is selected.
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
import com.sc.qianlian.tumi.business.fragment.order.ClassOrderFragment;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程订单
 */
public class ClassOrderListActivity extends BaseActivity {

    /**
     * Holds the five fragments at positions 0 to 4; getFragment rebuilds it in place and the
     * second page listener reads it by position.
     */
    private List<Fragment> mFragmentList;
    /**
     * Tab labels in pager order; entry i must match fragment i from getFragment.
     */
    private List<String> titlelist;


    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    /**
     * Starting tab from the "index" extra, 0 when absent; for example 2 opens on "待使用".
     */
    private int index = 0;
    private int mpostion;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_order_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        index = getIntent().getIntExtra("index", 0);
        setBack();
        setTitle("课程订单");
        iv_right.setImageResource(R.mipmap.icon_black_search);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // The argument 2 is the order kind handed to the search screen; the search result
                // screen passes the same value when it goes back to search.
                IntentManager.startSearchOrderActivity(ClassOrderListActivity.this, 2);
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
        // getFragment returns mFragmentList itself, so the adapter and the listener below work on
        // the same list.
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every entry comes from ClassOrderFragment.create, so the cast holds at each
                // position; selecting a tab reloads that tab's orders.
                if (mFragmentList.get(position) != null) {
                    ((ClassOrderFragment) mFragmentList.get(position)).refresh();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Creates one tab per adapter page, so it must come before initTab, which fetches those
        // tabs by index.
        tablayout.setupWithViewPager(pager);
        pager.setCurrentItem(index);
        initTab();
    }

    /**
     * 创建Fragment
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        for (int i = 0; i < 5; i++) {
            mFragmentList.add(ClassOrderFragment.create(i));
        }
        return mFragmentList;
    }

    /**
     * 初始化TabLayout的title
     */
    private void initTab() {
        // getTabAt returns null past the last tab, so this loop needs the adapter to have at least
        // as many pages as titlelist has labels.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView tv_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv_text.setText(titlelist.get(i));
            tv_text.setTextSize(15);


        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
