/*
 * Shows the shop screen as a lazily loaded fragment whose pager holds a single ClassFragment page.
 * The fields bound from fragment_shop must be set before initView runs. initView pads the top bar
 * by the status bar height, gives the pager an adapter built from getFragment on the child
 * fragment manager, and selects page 0. loadData is empty, so this fragment sends no request of
 * its own.
 */
package com.sc.qianlian.tumi.business.fragment;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.adapter.PagerAdapter;
import com.sc.qianlian.tumi.business.base.LazyLoadFragment;
import com.sc.qianlian.tumi.business.fragment.shop.ClassFragment;
import com.sc.qianlian.tumi.business.util.WindowUtil;
import com.sc.qianlian.tumi.business.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends LazyLoadFragment{

    @Bind(R.id.ll_bar)
    LinearLayout llBar;
    @Bind(R.id.tv_title_fra)
    TextView tvTitleFra;
    @Bind(R.id.pager)
    MyViewPager pager;
    private List<Fragment> mFragmentList;

    @Override
    protected void loadData() {

    }


    @Override
    protected void initData() {
        getArguments();
    }

    @Override
    protected void initView() {

        WindowUtil.addStatusBarHeight(getActivity(), llBar);
        //设置适配器
        pager.setAdapter(new PagerAdapter(getChildFragmentManager(),getFragment()));
        // 设置当前显示标签页为第一页
        pager.setCurrentItem(0);
    }

    private List<Fragment> getFragment(){
        // An existing list is cleared and reused, so a second call still yields exactly one page
        // instead of adding another page beside the first.
        if(mFragmentList!=null){
            mFragmentList.clear();
        }else{
            mFragmentList=new ArrayList<>();
        }
        mFragmentList.add(new ClassFragment());
        return mFragmentList;
    }


    @Override
    protected int initLayoutRes() {
        return R.layout.fragment_shop;
    }


}
