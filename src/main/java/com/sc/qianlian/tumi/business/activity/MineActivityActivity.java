/*
 * Shows a title bar with an add button above four status tabs and a pager fed a list of
 * MineActivityFragment instances, one per tab title. onActivityCreate inflates the layout and
 * binds tablayout and pager. initView then fills titlelist, builds the fragments and the adapter,
 * links the tabs to the pager and gives every tab a custom text view. The size and order of
 * titlelist fix how many fragments exist and the index each one is created with.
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
import com.sc.qianlian.tumi.business.fragment.MineActivityFragment;
import com.sc.qianlian.tumi.business.manager.IntentManager;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MineActivityActivity extends BaseActivity {

    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    private List<Fragment> mFragmentList;
    private List<String> titlelist;
    private int index = 0;
    private int mpostion;//记录当前viewpager的位置

    /**
     * Binding here is what makes tablayout and pager non-null, and initView dereferences both, so
     * binding has to happen before it.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_order_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // Picks the starting tab: an extra of 2 opens the third tab, and a missing extra gives 0.
        index = getIntent().getIntExtra("index", 0);//获取从哪个窗口进入。
        setBack();
        setTitle("活动管理");
        iv_right_sec.setImageResource(R.mipmap.icon_green_add);
        iv_right_sec.setVisibility(View.VISIBLE);
        iv_right_sec.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                IntentManager.startAddActivityActivity(MineActivityActivity.this, 1, -1);
            }
        });
        bar_line.setVisibility(View.GONE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        titlelist = new ArrayList<>();
        titlelist.add("进行中");
        titlelist.add("已下架");
        titlelist.add("已结束");
        titlelist.add("草稿");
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
        // ViewPager notifies this listener as well as the one added above, so selecting a page
        // both records mpostion and refreshes that page's fragment.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes mFragmentList directly, and the list holds only
                // MineActivityFragment instances for positions 0 to 3, so the cast matches.
                if (mFragmentList.get(position) != null)
                    ((MineActivityFragment) mFragmentList.get(position)).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Comes after setAdapter so the tabs are created from the adapter's pages, and before
        // initTab, which needs those tabs to exist.
        tablayout.setupWithViewPager(pager);
        // A non-zero index such as 2 changes the current page, which fires both onPageSelected
        // callbacks and refreshes that fragment.
        pager.setCurrentItem(index);
        initTab();
    }

    //获取fragment
    private List<Fragment> getFragment() {
        // Reuses one list object: a later call clears it and adds new fragments created with
        // indices 0 to titlelist.size() - 1.
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }
        for (int i = 0; i < titlelist.size(); i++) {
            mFragmentList.add(MineActivityFragment.create(i));
        }
        return mFragmentList;
    }


    //第一进入界面时，初始化tab，即把文字显示出来。否则还是看不到。
    private void initTab() {
        // Expects at least titlelist.size() tabs, because getTabAt returns null past the last tab;
        // setTextSize(15) is measured in sp.
        for (int index = 0; index < titlelist.size(); index++) {
            TabLayout.Tab tab = tablayout.getTabAt(index);
            tab.setCustomView(R.layout.item_tab_tv);
            TextView root = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            root.setText(titlelist.get(index));
            root.setTextSize(15);
        }
    }
}
