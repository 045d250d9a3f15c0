/*
 * Builds its whole view in code from a MultistageTandemBean: a vertical LinearLayout holding an
 * optional head container, then a TabLayout, then a ViewPager that takes the remaining height. The
 * head fragment and every page fragment are hosted in this fragment's child fragment manager,
 * inside containers whose ids are generated once and reused on later view builds. The bean can
 * only be set through create(), before onCreateView runs. Tab count, titles and page fragments all
 * come from the bean's navigation list.
 */
package com.sc.qianlian.tumi.business.base.multistage.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.multistage.bean.FragmentAndNavigationBean;
import com.sc.qianlian.tumi.business.base.multistage.bean.MultistageTandemBean;

import java.util.List;

/**
 * Head fragment on top, then a tab row and a pager with one page fragment per tab. The bean is
 * kept in memory only, so a fragment recreated by the system shows nothing.
 */
public class MultistageTandemFragment extends Fragment {

    private MultistageTandemBean bean;

    /**
     * Zero means not yet generated. The first view build assigns an id and later builds reuse it,
     * so a rebuilt view offers the same container id that the child manager already holds the head
     * fragment under.
     */
    private int headId;

    /**
     * Reused across view builds for the same reason as headId. FragmentPagerAdapter tags its page
     * fragments with the pager's id, so a stable id lets existing pages be found again instead of
     * being requested from getItem.
     */
    private int pagerId;

    public static MultistageTandemFragment create(MultistageTandemBean bean) {
        MultistageTandemFragment fragment = new MultistageTandemFragment();
        fragment.bean = bean;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // With no bean, an empty vertical layout is returned instead of throwing.
        if (bean == null) {
            return root;
        }
        // The head is optional: a missing wrapper or a wrapper holding a null fragment adds no
        // container at all.
        if (bean.getTitleBean() != null && bean.getTitleBean().getFragment() != null) {
            FrameLayout head = new FrameLayout(getContext());
            if (headId == 0) {
                headId = ViewCompat.generateViewId();
            }
            head.setId(headId);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and only as tall as the
            // head content needs.
            root.addView(head, new LinearLayout.LayoutParams(-1, -2));
            // Skips the transaction when the head fragment is already added, for example when only
            // the view is rebuilt. This keeps the same instance from being committed twice.
            if (!bean.getTitleBean().getFragment().isAdded()) {
                getChildFragmentManager().beginTransaction().replace(head.getId(), bean.getTitleBean().getFragment()).commit();
            }
        }
        // Captured by the adapter below, which reads its size on each getCount call. An empty list
        // gives an empty tab row and an empty pager.
        final List<FragmentAndNavigationBean> tabs = bean.getNavigationBeans();
        TabLayout tabLayout = new TabLayout(getContext());
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tabLayout.setTabTextColors(getResources().getColor(R.color.gray_text), getResources().getColor(R.color.green));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
        root.addView(tabLayout, new LinearLayout.LayoutParams(-1, -2));
        ViewPager pager = new ViewPager(getContext());
        if (pagerId == 0) {
            pagerId = ViewCompat.generateViewId();
        }
        pager.setId(pagerId);
        // Height 0 with weight 1 makes the pager fill whatever height the head and the tab row
        // leave.
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only for positions whose fragment the child manager does not already
                // hold. It hands back the bean's own instance, not a new one.
                return tabs.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).getTitle();
            }
        });
        // Must run after setAdapter: it fills the tab row from the adapter, with one tab per page
        // titled by getPageTitle.
        tabLayout.setupWithViewPager(pager);
        return root;
    }
}
