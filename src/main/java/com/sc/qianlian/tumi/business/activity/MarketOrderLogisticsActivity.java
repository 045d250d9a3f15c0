/*
 * Shows the logistics of one market order, one pager page per entry the server returns. initView
 * takes order_id and status from the intent and closes the screen when no order id came in;
 * otherwise getData shows a loading dialog and requests the data. On success the response's
 * type_arr drives everything: getFragment builds one MarketOrderLogisticsFragment per entry, and
 * tabs with numbered titles appear only when there are at least two entries.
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
import com.sc.qianlian.tumi.business.api.ApiManager;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.MarketOrderLogisticsBean;
import com.sc.qianlian.tumi.business.fragment.MarketOrderLogisticsFragment;
import com.sc.qianlian.tumi.business.net.OnRequestSubscribe;
import com.sc.qianlian.tumi.business.net.base.BaseBean;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.widget.MyViewPager;
import com.sc.qianlian.tumi.business.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderLogisticsActivity extends BaseActivity {
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.pager)
    MyViewPager pager;
    private List<Integer> list;
    private List<Fragment> mFragmentList;
    private List<String> titlelist;
    /**
     * Both default to -1 when the intent lacks them, and both are sent with the request.
     */
    public int order_id;
    public int status;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_market_order_logistics);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        order_id = getIntent().getIntExtra("order_id", -1);
        status = getIntent().getIntExtra("status", -1);
        // Starts empty so the list is never null, even before the response arrives.
        list = new ArrayList<>();
        // Only order_id is checked; a missing status still goes through as -1.
        if (order_id == -1) {
            finish();
            NToast.show("订单信息获取失败，请刷新重试！");
            return;
        }
        setTitle("物流信息");
        setBack();
        getData();
    }

    /**
     * 获取列表
     */
    private List<Fragment> getFragment() {
        if (mFragmentList != null) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }

        // Each fragment gets its position and the value of its entry, e.g. a type_arr of [5, 8]
        // gives create(0, 5) and create(1, 8); an empty list gives a pager with no pages.
        for (int i = 0; i < list.size(); i++) {
            mFragmentList.add(MarketOrderLogisticsFragment.create(i, list.get(i)));
        }
        return mFragmentList;
    }

    private void initTab() {
        // titlelist holds entries only when there are two or more, and initTab runs only in that
        // case.
        for (int i = 0; i < titlelist.size(); i++) {
            TabLayout.Tab tabAt = tablayout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_tab_tv);
            TextView tv = (TextView) tabAt.getCustomView().findViewById(R.id.tab_text);
            tv.setText(titlelist.get(i));
            tv.setTextSize(15);
        }
    }

    /**
     * 物流信息
     */
    private void getData() {
        LoadDialog.showDialog(this);
        ApiManager.getMarketOrderLogistics(order_id, status, 0, new OnRequestSubscribe<BaseBean<MarketOrderLogisticsBean>>() {
            @Override
            public void onSuccess(BaseBean<MarketOrderLogisticsBean> baseBean) {
                // A response without data closes the screen with a message instead of showing
                // empty pages.
                if (baseBean.getData() != null) {
                    list = baseBean.getData().getType_arr();
                    if (list == null) {
                        // A null type_arr becomes an empty list so the size checks and getFragment
                        // below can run.
                        list = new ArrayList<>();
                    }
                    titlelist = new ArrayList<>();
                    // With three entries the titles are numbered 1 to 3; with one or zero the tab
                    // strip is hidden and titlelist stays empty.
                    if (list != null && list.size() > 1) {
                        tablayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < baseBean.getData().getType_arr().size(); i++) {
                            titlelist.add("包裹" + (i + 1));
                        }
                    } else {
                        tablayout.setVisibility(View.GONE);
                    }
                    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {

                        }
                    });

                    getFragment();
                    // As in the order list screen, the adapter receives mFragmentList itself; the
                    // fragments from the first call are dropped by the second.
                    pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), getFragment()));
                    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {

                        }
                    });
                    // Tabs are linked and styled only when they are shown; initTab needs the tabs
                    // that setupWithViewPager creates.
                    if (list.size() > 1) {
                        tablayout.setupWithViewPager(pager);
                        pager.setCurrentItem(0);
                        initTab();
                    }
                } else {
                    finish();
                    NToast.show("信息有误！");
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the error goes to parsingException and, unlike the no-data case, the
                // screen is not closed.
                NToast.parsingException(e);
            }

            @Override
            public void onFinished() {
                // Runs in the finish callback, pairing with the showDialog at the start of
                // getData.
                LoadDialog.checkDialog();
            }
        });
    }

}
