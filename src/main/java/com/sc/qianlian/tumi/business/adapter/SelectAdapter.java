/*
 * Lists ISelectAble items by name and marks one chosen entry with a check mark and disabled text.
 * The choice is kept as an index into the list, with -1 meaning none. getView compares ids rather
 * than positions, so every row whose id equals the chosen item's id is marked.
 */
package com.sc.qianlian.tumi.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.callback.ISelectAble;

import java.util.List;

public class SelectAdapter extends BaseAdapter {

    List<ISelectAble> datas;
    int selectedIndex = -1;

    public SelectAdapter(List<ISelectAble> datas) {
        this.datas = datas;
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows keep their old marks until the caller
     * refreshes. The index must be -1 or below the list size, or getView throws.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return datas.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);

            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.imageViewCheckMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        ISelectAble selectAble = ((ISelectAble) getItem(position));

        holder.textView.setText(selectAble.getName());

        // For ids 10, 20, 20 and selectedIndex 1, rows 1 and 2 are both marked and row 0 is not.
        boolean isSelected = (selectedIndex != -1 && datas.get(selectedIndex).getId() == selectAble.getId());
        // The chosen row shows disabled text as well as the check mark; every other row is enabled
        // with the mark gone.
        holder.textView.setEnabled(!isSelected);
        holder.imageViewCheckMark.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class Holder {

        ImageView imageViewCheckMark;
        TextView textView;
    }
}
