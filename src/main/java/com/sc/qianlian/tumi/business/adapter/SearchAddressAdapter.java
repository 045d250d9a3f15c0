/*
 * Shows address search results in a list, one row per map whose "name" and "address" entries fill
 * a title line and a text line. The list starts empty, and setAddressData swaps in a new list and
 * triggers a redraw. getView reuses row views through a tagged holder, so findViewById runs only
 * when a row is first inflated.
 */
package com.sc.qianlian.tumi.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<HashMap<String, String>> addressData;


    public List<HashMap<String, String>> getAddressData() {
        return addressData;
    }

    /**
     * The list is stored as given, not copied, and must be non-null because getCount calls size()
     * on it.
     */
    public void setAddressData(List<HashMap<String, String>> addressData) {
        this.addressData = addressData;
        notifyDataSetChanged();
    }

    public SearchAddressAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        addressData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return addressData.size();
    }

    @Override
    public Object getItem(int position) {
        return addressData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id points at a different address after the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout parameters on the row root in the XML are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.item_search_address_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.search_item_title);
            holder.text = (TextView) convertView.findViewById(R.id.search_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A map missing the "name" or "address" key yields null, which TextView shows as empty
        // text.
        holder.title.setText(addressData.get(position).get("name"));
        holder.text.setText(addressData.get(position).get("address"));
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView text;
    }

}
