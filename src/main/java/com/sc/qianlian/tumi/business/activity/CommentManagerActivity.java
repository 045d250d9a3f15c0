/*
 * Shows comment management as three swipeable pages under a tab strip, each page a
 * CommentManagerFragment built with a different type number. onActivityCreate sets the layout and
 * binds the tablayout and pager fields. initView uses those views, so it depends on that bind
 * having run first. initView fills the pager through getFragment, links the tab strip to the
 * pager, then initTab gives each tab a custom text label taken from titlelist.
 */
package com.sc.qianlian.tumi.business.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.adapter.PagerAdapter;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.fragment.comment_manager.CommentManagerFragment;
import com.sc.qianlian.tumi.business.util.ScreenUtil;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价管理
 */

public class CommentManagerActivity extends BaseActivity {

    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;

    /**
     * Labels by position: index i names the page at index i of the list that getFragment builds,
     * so both must keep the same length and order.
     */
    private String[] titlelist = new String[]{"课程", "商品", "活动"};

    private List<Fragment> mFragmentList;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_manager);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("评价管理");
        title_bar.setBackgroundColor(getResources().getColor(R.color.trans));
        bar_line.setVisibility(View.GONE);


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
        // setupWithViewPager creates one tab per adapter page, so initTab must run after this line
        // or getTabAt would find no tabs.
        tablayout.setupWithViewPager(pager);

        pager.setCurrentItem(0);
        initTab();
    }

    //设置数据
    private List<Fragment> getFragment() {
        // The list is reused and cleared, so a second call still yields exactly three fragments
        // rather than six.
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }

        // Page order is create(1), create(4), create(3) for positions 0, 1 and 2, matching the
        // three titles.
        mFragmentList.add(CommentManagerFragment.create(1));
        mFragmentList.add(CommentManagerFragment.create(4));
        mFragmentList.add(CommentManagerFragment.create(3));
        return mFragmentList;
    }

    private void initTab() {
        for (int i = 0; i < titlelist.length; i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_tab_tv);
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setText(titlelist[i]);
                textView.setTextSize(15);
                //调整选中宽度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // Adds a 10dp margin on each side of the label to widen the selected area. The
                // cast assumes that item_tab_tv places tab_text inside a LinearLayout.
                params.setMargins(ScreenUtil.dp2px(this, 10), 0, ScreenUtil.dp2px(this, 10), 0);
                textView.setLayoutParams(params);
                textView.setEllipsize(null);
            }
        }
    }
}
