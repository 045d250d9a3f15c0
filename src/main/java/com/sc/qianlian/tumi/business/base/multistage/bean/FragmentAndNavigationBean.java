/*
 * Holds a title string and a Fragment. The fields are private with no setters, so create is the
 * only way to give them values.
 */
package com.sc.qianlian.tumi.business.base.multistage.bean;

import android.support.v4.app.Fragment;

/**
 * One tab of MultistageTandemFragment: its title and page.
 */
public class FragmentAndNavigationBean {

    private String title;
    private Fragment fragment;

    public static FragmentAndNavigationBean create(String title, Fragment fragment) {
        FragmentAndNavigationBean bean = new FragmentAndNavigationBean();
        bean.title = title;
        bean.fragment = fragment;
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
