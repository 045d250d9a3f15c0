/*
 * Holds a selectable category, with an id, a title and a list of TowBean sub-entries that are
 * selectable too, and lets both levels pass through an Android Parcel. writeToParcel and the
 * Parcel constructor handle the fields in the same fixed order, because a Parcel is read back by
 * position. CREATOR is what Android calls to rebuild single instances and arrays. At either level,
 * choose is the only field with a setter.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassTypeListBean implements Parcelable {
    private boolean choose;
    private int id;
    private String title;
    private List<TowBean> two;

    public ClassTypeListBean() {}

    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
    public int getId() { return id; }
    public String getTitle() { return title; }
    public List<TowBean> getTwo() { return two; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 for true and 0 for false, and the constructor
        // treats any non-zero byte as true.
        dest.writeByte(choose ? (byte) 1 : (byte) 0);
        dest.writeInt(id);
        dest.writeString(title);
        // The list is written last. A null list is stored as length -1 and comes back as null, not
        // as an empty list.
        dest.writeTypedList(two);
    }

    /**
     * Reads choose, id, title and then the list, exactly in write order. A new field must go in at
     * the same position in both methods, or the values after it land in the wrong fields.
     */
    protected ClassTypeListBean(Parcel in) {
        this.choose = in.readByte() != 0;
        this.id = in.readInt();
        this.title = in.readString();
        this.two = in.createTypedArrayList(TowBean.CREATOR);
    }

    public static final Creator<ClassTypeListBean> CREATOR = new Creator<ClassTypeListBean>() {
        @Override
        public ClassTypeListBean createFromParcel(Parcel source) { return new ClassTypeListBean(source); }
        @Override
        public ClassTypeListBean[] newArray(int size) { return new ClassTypeListBean[size]; }
    };

    public static class TowBean implements Parcelable {
        private boolean choose;
        private int id;
        private String title;

        public TowBean() {}

        public boolean isChoose() { return choose; }
        public void setChoose(boolean choose) { this.choose = choose; }
        public int getId() { return id; }
        public String getTitle() { return title; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(choose ? (byte) 1 : (byte) 0);
            dest.writeInt(id);
            dest.writeString(title);
        }

        protected TowBean(Parcel in) {
            this.choose = in.readByte() != 0;
            this.id = in.readInt();
            this.title = in.readString();
        }

        public static final Creator<TowBean> CREATOR = new Creator<TowBean>() {
            @Override
            public TowBean createFromParcel(Parcel source) { return new TowBean(source); }
            @Override
            public TowBean[] newArray(int size) { return new TowBean[size]; }
        };
    }
}
