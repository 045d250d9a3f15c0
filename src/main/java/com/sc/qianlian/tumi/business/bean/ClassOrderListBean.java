/*
 * Holds a list of class order summaries whose entries are Parcelable and mostly settable.
 * writeToParcel and the Parcel constructor move all eight fields in one fixed order, so an entry
 * survives a trip through a Bundle or an Intent. setList replaces the whole list.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassOrderListBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    /**
     * A Parcelable entry. Its field order in writeToParcel is the contract the Parcel constructor
     * reads back.
     */
    public static class ListBean implements Parcelable {
        private String goods_cover;
        private String goods_id;
        private String goods_name;
        private int id;
        private String num;
        private String order_sn;
        private String price;
        private int status;

        /**
         * Needed explicitly because declaring the Parcel constructor removes the implicit
         * no-argument one.
         */
        public ListBean() {}

        public String getGoods_cover() { return goods_cover; }
        public void setGoods_cover(String goods_cover) { this.goods_cover = goods_cover; }
        public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
        public String getGoods_name() { return goods_name; }
        public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getNum() { return num; }
        public void setNum(String num) { this.num = num; }
        public void setOrder_sn(String order_sn) { this.order_sn = order_sn; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        /**
         * status has a getter but no setter. It is still written to and read from the parcel like
         * every other field.
         */
        public int getStatus() { return status; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as three strings, then int id, then three strings, then int status. If the
            // int id were read before goods_name, every value after it would be read out of place.
            dest.writeString(goods_cover);
            dest.writeString(goods_id);
            dest.writeString(goods_name);
            dest.writeInt(id);
            dest.writeString(num);
            dest.writeString(order_sn);
            dest.writeString(price);
            dest.writeInt(status);
        }

        /**
         * Mirrors writeToParcel one step at a time. Adding a field means adding it at the same
         * position in both methods.
         */
        protected ListBean(Parcel in) {
            this.goods_cover = in.readString();
            this.goods_id = in.readString();
            this.goods_name = in.readString();
            this.id = in.readInt();
            this.num = in.readString();
            this.order_sn = in.readString();
            this.price = in.readString();
            this.status = in.readInt();
        }

        /**
         * The static CREATOR lets Android rebuild ListBean entries, and arrays of them, from a
         * Parcel.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) { return new ListBean(source); }
            @Override
            public ListBean[] newArray(int size) { return new ListBean[size]; }
        };
    }
}
