/*
 * Shows market orders in six tabbed pages, each a MarketOrderFragment built for one status code.
 * initView reads the starting page from the intent, sets up the title bar with a search button,
 * builds titles and fragments, hands the fragments to the pager adapter, links the tab strip and
 * finally restyles each tab. The tab strip must be linked to the pager before initTab runs,
 * because the tabs it styles are created by that link.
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
import com.sc.qianlian.tumi.business.fragment.order.MarketOrderFragment;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderListActivity extends BaseActivity {

    public MarketOrderListActivity() {
    }

    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    private List<String> titlelist;
    private List<Fragment> mFragmentList;
    private int mpostion;
    private int index = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_order_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // A missing extra opens the first page; ViewPager clamps an out-of-range value, so 9 opens
        // the last page, index 5.
        index = getIntent().getIntExtra("index", 0);
        setBack();
        setTitle("市集订单");
        iv_right.setImageResource(R.mipmap.icon_black_search);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View view) {
                IntentManager.startSearchOrderActivity(MarketOrderListActivity.this, 3);
            }
        });
        iv_right_sec.setVisibility(View.VISIBLE);
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        // Titles line up by index with the fragments in getFragment, so the title at position i
        // labels the page built for the i-th status code.
        titlelist = new ArrayList<>();
        titlelist.add("全部");
        titlelist.add("待付款");
        titlelist.add("待发货");
        titlelist.add("待收货");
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
        // getFragment returns mFragmentList itself, so the adapter and the selection listener
        // below index the same list; this second call clears it and refills it with new fragments.
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reloads the page that has just become current; the cast holds because
                // getFragment only adds MarketOrderFragment instances.
                if (mFragmentList.get(position) != null) {
                    ((MarketOrderFragment) mFragmentList.get(position)).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tablayout.setupWithViewPager(pager);
        pager.setCurrentItem(index);
        initTab();
    }

    /**
     * 获取列表
     */
    private List<Fragment> getFragment() {
        // Clearing rather than replacing keeps the list object the adapter already holds.
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(MarketOrderFragment.create(0));
        mFragmentList.add(MarketOrderFragment.create(600));
        mFragmentList.add(MarketOrderFragment.create(601));
        mFragmentList.add(MarketOrderFragment.create(602));
        mFragmentList.add(MarketOrderFragment.create(603));
        mFragmentList.add(MarketOrderFragment.create(607));
        return mFragmentList;
    }

    private void initTab() {
        // getTabAt(i) is null if titlelist has more entries than the adapter has pages, so both
        // lists must stay the same length.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tabAt = tablayout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_tab_tv);
            TextView tv = (TextView) tabAt.getCustomView().findViewById(R.id.tab_text);
            tv.setText(titlelist.get(i));
            tv.setTextSize(15);
        }
    }
}
