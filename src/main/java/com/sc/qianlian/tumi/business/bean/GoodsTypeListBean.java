/*
 * Goods type entry with a choose flag, an id, a status and a title, able to travel through an
 * Android Parcel. Besides choose, status and title also have setters, so callers can edit them in
 * place. writeToParcel and the Parcel constructor both follow the order choose, id, status, title.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsTypeListBean implements Parcelable {
    private boolean choose;
    private int id;
    private int status;
    private String title;

    public GoodsTypeListBean() {}

    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
    public int getId() { return id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(choose ? (byte) 1 : (byte) 0);
        dest.writeInt(id);
        // status is written between id and title. Reading must follow the same sequence, otherwise
        // an int would be read where the string was written.
        dest.writeInt(status);
        dest.writeString(title);
    }

    protected GoodsTypeListBean(Parcel in) {
        // A non-zero byte becomes true, which matches the 1 or 0 written for choose.
        this.choose = in.readByte() != 0;
        this.id = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
    }

    public static final Creator<GoodsTypeListBean> CREATOR = new Creator<GoodsTypeListBean>() {
        @Override
        public GoodsTypeListBean createFromParcel(Parcel source) { return new GoodsTypeListBean(source); }
        @Override
        public GoodsTypeListBean[] newArray(int size) { return new GoodsTypeListBean[size]; }
    };
}
