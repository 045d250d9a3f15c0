/*
 * Describes what MultistageTandemFragment renders: an optional head wrapper and an ordered list of
 * tab entries. The setters return the bean itself, so a whole bean can be built in one chained
 * expression.
 */
package com.sc.qianlian.tumi.business.base.multistage.bean;

import java.util.ArrayList;

/**
 * Content of MultistageTandemFragment: an optional head and the tabs.
 */
public class MultistageTandemBean {

    private HeadTitleFragmentAndListenerBean titleBean;
    /**
     * Starts as an empty list, so a bean whose tabs are never set yields zero pages.
     * setNavigationBeans replaces the list object itself and can store null.
     */
    private ArrayList<FragmentAndNavigationBean> navigationBeans = new ArrayList<>();

    public MultistageTandemBean setTitleBean(HeadTitleFragmentAndListenerBean titleBean) {
        this.titleBean = titleBean;
        return this;
    }

    public MultistageTandemBean setNavigationBeans(ArrayList<FragmentAndNavigationBean> navigationBeans) {
        this.navigationBeans = navigationBeans;
        return this;
    }

    public HeadTitleFragmentAndListenerBean getTitleBean() {
        return titleBean;
    }

    public ArrayList<FragmentAndNavigationBean> getNavigationBeans() {
        return navigationBeans;
    }
}
