/*
 * Wraps one Fragment to be shown as the head of a MultistageTandemFragment; create() is the only
 * way to set it, and getFragment() returns that same instance.
 */
package com.sc.qianlian.tumi.business.base.multistage.bean;

import android.support.v4.app.Fragment;

/**
 * Head fragment shown above the tabs of MultistageTandemFragment.
 */
public class HeadTitleFragmentAndListenerBean {

    private Fragment fragment;

    public static HeadTitleFragmentAndListenerBean create(Fragment fragment) {
        HeadTitleFragmentAndListenerBean bean = new HeadTitleFragmentAndListenerBean();
        bean.fragment = fragment;
        return bean;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
