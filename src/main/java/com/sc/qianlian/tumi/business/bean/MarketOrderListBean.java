/*
 * Holds a page of market order list entries. Each entry is a Parcelable ListBean with buyer,
 * prices, status and a list of goods lines. ListBean.of builds an entry from a
 * MarketOrderDetailsBean by copying the order summary fields and converting each goods line from
 * the details into a GoodsListBean. Entries and goods lines go through Parcels field by field, and
 * each writeToParcel/constructor pair must keep the same order.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderListBean {
    /**
     * This is the only page-level field. setList replaces the whole page at once.
     */
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    public static class ListBean implements Parcelable {
        private String buy_head;
        private String buy_name;
        private String express_price;
        private List<GoodsListBean> goods_list;
        private int id;
        private int reminding_the_shipments;
        private int status;
        private String z_number;
        private String z_price;

        public ListBean() {}

        /** The list entry of an order opened without one (from a message), made from its details. */
        public static ListBean of(int id, MarketOrderDetailsBean d) {
            // d and d.getOrder() must be non-null, or the getOrder() calls throw
            // NullPointerException. id comes from the caller because the details order has no id
            // getter.
            ListBean b = new ListBean();
            b.id = id;
            b.status = d.getOrder().getOrder_status();
            b.z_price = d.getOrder().getOrder_z_price();
            b.express_price = d.getOrder().getOrder_express_price();
            b.buy_name = d.getOrder().getBuy_name();
            b.buy_head = d.getOrder().getBuy_head();
            // z_number has no counterpart in the details order, so an entry built here keeps it
            // null.
            b.reminding_the_shipments = d.getOrder().getReminding_the_shipments();
            // goods_list is always a non-null list, empty when the details carry no goods, so code
            // reading an entry built here never meets a null list.
            b.goods_list = new ArrayList<>();
            // Example: details with two goods lines give two GoodsListBean entries in the same
            // order. cid and the s_ fields are copied one by one, and refund_status_word_d stays
            // null because the details goods line has no such field.
            if (d.getGoods() != null) {
                for (MarketOrderDetailsBean.GoodsBean g : d.getGoods()) {
                    GoodsListBean x = new GoodsListBean();
                    // Assigning private fields directly works because GoodsListBean is nested in
                    // the same top-level class, and Java lets nested classes share private
                    // members.
                    x.cid = g.getCid();
                    x.refund_status = g.getRefund_status();
                    x.s_cover = g.getS_cover();
                    x.s_name = g.getS_name();
                    x.s_number = g.getS_number();
                    x.s_price = g.getS_price();
                    x.s_specifications = g.getS_specifications();
                    b.goods_list.add(x);
                }
            }
            return b;
        }

        public String getBuy_head() { return buy_head; }
        public String getBuy_name() { return buy_name; }
        public String getExpress_price() { return express_price; }
        public List<GoodsListBean> getGoods_list() { return goods_list; }
        public int getId() { return id; }
        public int getReminding_the_shipments() { return reminding_the_shipments; }
        public int getStatus() { return status; }
        public String getZ_number() { return z_number; }
        public String getZ_price() { return z_price; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is three strings, the goods list, three ints, then two strings. The
            // constructor below reads the same sequence.
            dest.writeString(buy_head);
            dest.writeString(buy_name);
            dest.writeString(express_price);
            // A null goods_list is written as length -1 and read back as null. An empty list comes
            // back empty.
            dest.writeTypedList(goods_list);
            dest.writeInt(id);
            dest.writeInt(reminding_the_shipments);
            dest.writeInt(status);
            dest.writeString(z_number);
            dest.writeString(z_price);
        }

        protected ListBean(Parcel in) {
            this.buy_head = in.readString();
            this.buy_name = in.readString();
            this.express_price = in.readString();
            // Rebuilds each goods line through GoodsListBean.CREATOR, which reads that line's
            // fields in its own write order.
            this.goods_list = in.createTypedArrayList(GoodsListBean.CREATOR);
            this.id = in.readInt();
            this.reminding_the_shipments = in.readInt();
            this.status = in.readInt();
            this.z_number = in.readString();
            this.z_price = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) { return new ListBean(source); }
            @Override
            public ListBean[] newArray(int size) { return new ListBean[size]; }
        };

        /**
         * A goods line within an order entry. Of its fields, ListBean.of leaves only
         * refund_status_word_d unset.
         */
        public static class GoodsListBean implements Parcelable {
            private int cid;
            private String refund_status;
            private String refund_status_word_d;
            private String s_cover;
            private String s_name;
            private String s_number;
            private String s_price;
            private String s_specifications;

            public GoodsListBean() {}

            public int getCid() { return cid; }
            public String getRefund_status() { return refund_status; }
            public String getRefund_status_word_d() { return refund_status_word_d; }
            public String getS_cover() { return s_cover; }
            public String getS_name() { return s_name; }
            public String getS_number() { return s_number; }
            public String getS_price() { return s_price; }
            public String getS_specifications() { return s_specifications; }

            @Override
            public int describeContents() { return 0; }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // cid goes first as an int, followed by seven strings. Any new field must go in at
                // the matching spot in the constructor below.
                dest.writeInt(cid);
                dest.writeString(refund_status);
                dest.writeString(refund_status_word_d);
                dest.writeString(s_cover);
                dest.writeString(s_name);
                dest.writeString(s_number);
                dest.writeString(s_price);
                dest.writeString(s_specifications);
            }

            protected GoodsListBean(Parcel in) {
                this.cid = in.readInt();
                this.refund_status = in.readString();
                this.refund_status_word_d = in.readString();
                this.s_cover = in.readString();
                this.s_name = in.readString();
                this.s_number = in.readString();
                this.s_price = in.readString();
                this.s_specifications = in.readString();
            }

            public static final Creator<GoodsListBean> CREATOR = new Creator<GoodsListBean>() {
                @Override
                public GoodsListBean createFromParcel(Parcel source) { return new GoodsListBean(source); }
                @Override
                public GoodsListBean[] newArray(int size) { return new GoodsListBean[size]; }
            };
        }
    }
}
