/*
 * Holds a count, two URL strings and seller fields, and parcels them to pass between Android
 * components. writeToParcel writes url_h5, url, sell_head, the int sell_id, then sell_im,
 * sell_mobile and sell_name. The Parcel constructor reads them in the same sequence, and CREATOR
 * wires that constructor up for Android.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZiShuBean implements Parcelable{

    private int number;
    private String url_h5;
    private String url;
    private String sell_head;
    private int sell_id;
    private String sell_im;
    private String sell_mobile;
    private String sell_name;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSell_head() {
        return sell_head;
    }

    public void setSell_head(String sell_head) {
        this.sell_head = sell_head;
    }

    public int getSell_id() {
        return sell_id;
    }

    public void setSell_id(int sell_id) {
        this.sell_id = sell_id;
    }

    public String getSell_im() {
        return sell_im;
    }

    public void setSell_im(String sell_im) {
        this.sell_im = sell_im;
    }

    public String getSell_mobile() {
        return sell_mobile;
    }

    public void setSell_mobile(String sell_mobile) {
        this.sell_mobile = sell_mobile;
    }

    public String getSell_name() {
        return sell_name;
    }

    public void setSell_name(String sell_name) {
        this.sell_name = sell_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_h5() {
        return url_h5;
    }

    public void setUrl_h5(String url_h5) {
        this.url_h5 = url_h5;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url_h5);
        dest.writeString(this.url);
        dest.writeString(this.sell_head);
        dest.writeInt(this.sell_id);
        dest.writeString(this.sell_im);
        dest.writeString(this.sell_mobile);
        dest.writeString(this.sell_name);
    }

    public ZiShuBean() {
    }

    /**
     * Reads in writeToParcel's order; a mismatch would put string data into the int slot and shift
     * every later field.
     */
    protected ZiShuBean(Parcel in) {
        this.url_h5 = in.readString();
        this.url = in.readString();
        this.sell_head = in.readString();
        this.sell_id = in.readInt();
        this.sell_im = in.readString();
        this.sell_mobile = in.readString();
        this.sell_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this field; newArray returns an array of nulls of the
     * given size.
     */
    public static final Parcelable.Creator<ZiShuBean> CREATOR = new Parcelable.Creator<ZiShuBean>() {
        @Override
        public ZiShuBean createFromParcel(Parcel source) {
            return new ZiShuBean(source);
        }

        @Override
        public ZiShuBean[] newArray(int size) {
            return new ZiShuBean[size];
        }
    };
}
