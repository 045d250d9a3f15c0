/*
 * Describes one goods list item, with its id, title, image, price, stock and sold count, plus its
 * list of specifications. Only the nested CommoditySpecificationBean implements Parcelable, so a
 * specification can go through a Parcel on its own but the outer item cannot. Every outer field
 * has a getter and no setter.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsListBean {
    /**
     * Nothing in this class sets this list, so it stays null until the object is filled from
     * outside.
     */
    private List<CommoditySpecificationBean> commodity_specification;
    private String commodity_stock;
    private int id;
    private String img_one;
    private String mail_package;
    private String price;
    private String sold_num;
    private String title;

    public List<CommoditySpecificationBean> getCommodity_specification() { return commodity_specification; }
    public String getCommodity_stock() { return commodity_stock; }
    public int getId() { return id; }
    public String getImg_one() { return img_one; }
    public String getMail_package() { return mail_package; }
    public String getPrice() { return price; }
    public String getSold_num() { return sold_num; }
    public String getTitle() { return title; }

    /**
     * Keeps its id, number, price and specification text all as strings.
     */
    public static class CommoditySpecificationBean implements Parcelable {
        private String id;
        private String number;
        private String price;
        private String specifications;

        public CommoditySpecificationBean() {}

        public String getId() { return id; }
        public String getNumber() { return number; }
        public String getPrice() { return price; }
        public String getSpecifications() { return specifications; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes four strings in field order. The Parcel constructor reads them back in that
            // same order. If the order changed on one side only, values would shift between
            // fields; for example, swapping number and price on one side puts the price into
            // number.
            dest.writeString(id);
            dest.writeString(number);
            dest.writeString(price);
            dest.writeString(specifications);
        }

        protected CommoditySpecificationBean(Parcel in) {
            this.id = in.readString();
            this.number = in.readString();
            this.price = in.readString();
            this.specifications = in.readString();
        }

        public static final Creator<CommoditySpecificationBean> CREATOR = new Creator<CommoditySpecificationBean>() {
            @Override
            public CommoditySpecificationBean createFromParcel(Parcel source) { return new CommoditySpecificationBean(source); }
            @Override
            public CommoditySpecificationBean[] newArray(int size) { return new CommoditySpecificationBean[size]; }
        };
    }
}
