/*
 * Feeds a ViewPager from a caller-supplied list of fragments and stamps each one with its page
 * position under the "id" argument. It shows and hides pages through the same FragmentManager
 * instead of letting the base class detach them. Fragments whose pages leave the window therefore
 * stay in the manager, only hidden.
 */
package com.sc.qianlian.tumi.business.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> list;
    public FragmentManager fm;


    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only this constructor sets list and fm; the one-argument form leaves both null until
     * assigned, yet getCount, getItem and both visibility overrides read them.
     */
    public PagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fm = fm;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = list.get(position);
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // Keeps any arguments the fragment already carries and adds the position as text, e.g.
        // position 2 gives "id" = "2".
        args.putString("id", "" + position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {

        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips super, so the page's fragment is only hidden, not detached; instantiateItem shows
        // it again when the page comes back.
        Fragment fragment = list.get(position);
        fm.beginTransaction().hide(fragment).commit();
    }


}
