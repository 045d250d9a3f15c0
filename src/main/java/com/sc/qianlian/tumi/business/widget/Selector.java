/*
 * Drives a multi-level list picker. levels holds the list loaded for each reached level and picked
 * holds the chosen index per level, and the two lists always have the same length. Data comes back
 * through the DataProvider's receiver into onData, which trims deeper levels, appends the new list
 * and redraws. Item clicks either load the next level or finish, and finish hands the picked items
 * to the SelectedListener.
 */
package com.sc.qianlian.tumi.business.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.adapter.SelectAdapter;
import com.sc.qianlian.tumi.business.callback.DataProvider;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.callback.SelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker over deep levels (e.g. province, city, county). Level 0 is asked from the DataProvider
 * with parent id 0, every deeper level with the id picked one level up. A tab per reached level
 * leads back to that level. The listener gets one entry per level once the last level is picked,
 * or fewer if a level comes back empty.
 */
public class Selector implements AdapterView.OnItemClickListener {

    private final Context context;
    private final int deep;
    private final View view;
    private final LinearLayout llTabs;
    private final ListView listView;
    /**
     * One list per reached level; the list's index is its level.
     */
    private final List<List<ISelectAble>> levels = new ArrayList<>();
    /**
     * The chosen row per level, or -1 while that level has no pick yet.
     */
    private final List<Integer> picked = new ArrayList<>();
    /**
     * The level shown in the list, which can be shallower than the deepest reached level after a
     * tab click.
     */
    private int current;
    private DataProvider dataProvider;
    private SelectedListener selectedListener;

    public Selector(Context context, int deep) {
        this.context = context;
        this.deep = deep;
        view = LayoutInflater.from(context).inflate(R.layout.layout_selector, null);
        llTabs = (LinearLayout) view.findViewById(R.id.ll_selector_tabs);
        listView = (ListView) view.findViewById(R.id.lv_selector);
        listView.setOnItemClickListener(this);
        if (deep <= 1) {
            // One level needs no tabs.
            llTabs.setVisibility(View.GONE);
            view.findViewById(R.id.v_selector_line).setVisibility(View.GONE);
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Loads level 0 at once.
     */
    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        load(0, 0);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    private void load(final int level, int preId) {
        // Whenever the receiver is called, onData gets the level captured here rather than
        // whatever current is at that moment.
        dataProvider.provideData(level, preId, new DataProvider.DataReceiver() {
            @Override
            public void send(List<ISelectAble> data) {
                // A null answer is treated as an empty list.
                onData(level, data == null ? new ArrayList<ISelectAble>() : data);
            }
        });
    }

    private void onData(int level, List<ISelectAble> data) {
        // Drops the target level and every deeper one, so picking again higher up forgets the old
        // choices below it. For example, with three levels loaded, a reload of level 1 leaves only
        // level 0 before the new list is added.
        while (levels.size() > level) {
            levels.remove(levels.size() - 1);
            picked.remove(picked.size() - 1);
        }
        // An empty deeper level ends the chain early, and the result keeps one entry per remaining
        // level. An empty level 0 is still added and shown as an empty list.
        if (data.isEmpty() && level > 0) {
            finish();
            return;
        }
        levels.add(data);
        picked.add(-1);
        current = level;
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The pick is recorded for the level on screen, which may be one reached by going back
        // through a tab.
        picked.set(current, position);
        if (current + 1 < deep) {
            // The next level is requested with the picked item's id as its parent id.
            load(current + 1, levels.get(current).get(position).getId());
        } else {
            // refresh runs first so that the last tab shows the picked name before the listener is
            // called.
            refresh();
            finish();
        }
    }

    private void finish() {
        ArrayList<ISelectAble> result = new ArrayList<>();
        // Collection stops at the first level without a pick: with picks at levels 0 and 1 and -1
        // at level 2, the result has two entries.
        for (int i = 0; i < levels.size() && picked.get(i) >= 0; i++) {
            result.add(levels.get(i).get(picked.get(i)));
        }
        if (selectedListener != null) {
            selectedListener.onAddressSelected(result);
        }
    }

    private void refresh() {
        // A new adapter is built on every refresh; the picked index highlights that row, and the
        // list scrolls to it when it is 0 or more.
        SelectAdapter adapter = new SelectAdapter(levels.get(current));
        adapter.setSelectedIndex(picked.get(current));
        listView.setAdapter(adapter);
        if (picked.get(current) >= 0) {
            listView.setSelection(picked.get(current));
        }
        llTabs.removeAllViews();
        // Each tab gets 10dp of horizontal padding, converted to pixels.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < levels.size(); i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setSingleLine(true);
            tab.setTextSize(15);
            // A tab shows its picked item's name, or the please-choose string for a level with no
            // pick yet.
            tab.setText(picked.get(i) >= 0 ? levels.get(i).get(picked.get(i)).getName()
                    : context.getString(R.string.w_please_choose));
            tab.setTextColor(context.getResources().getColor(i == current ? R.color.green : R.color.black_333));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab click only switches the level on screen; picks below it stay until a
                    // new pick there reloads the next level.
                    current = level;
                    refresh();
                }
            });
            llTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
