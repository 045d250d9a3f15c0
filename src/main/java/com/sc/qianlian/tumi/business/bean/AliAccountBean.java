/*
 * Holds account data with a button label, an int ids, a money string and a list of InfoBean
 * entries. The entries are Parcelable, so they can be passed in a Bundle or an Intent. An entry's
 * checked flag is its only field with a setter.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AliAccountBean {
    private String button;
    private int ids;
    private List<InfoBean> info;
    private String money;

    public String getButton() { return button; }
    public int getIds() { return ids; }
    public List<InfoBean> getInfo() { return info; }
    public void setInfo(List<InfoBean> info) { this.info = info; }
    public String getMoney() { return money; }

    /**
     * Parcelable entry whose five fields travel in a fixed order. writeToParcel and the Parcel
     * constructor must list them in the same sequence.
     */
    public static class InfoBean implements Parcelable {
        private String ali_name;
        private boolean checked;
        private int id;
        private String name;
        private int selection;

        /**
         * Kept public because declaring the Parcel constructor removes Java's implicit no-argument
         * one.
         */
        public InfoBean() {}

        public String getAli_name() { return ali_name; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
        public int getId() { return id; }
        public String getName() { return name; }
        public int getSelection() { return selection; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ali_name);
            // Parcel has no boolean writer used here, so checked goes out as one byte: 1 for true,
            // 0 for false.
            dest.writeByte(checked ? (byte) 1 : (byte) 0);
            dest.writeInt(id);
            // Order matters: ali_name, checked, id, name, selection. Swapping two writes would
            // make the reader assign the values to the wrong fields.
            dest.writeString(name);
            dest.writeInt(selection);
        }

        protected InfoBean(Parcel in) {
            this.ali_name = in.readString();
            // Any nonzero byte reads as true, which matches the 1 written for a checked entry.
            this.checked = in.readByte() != 0;
            this.id = in.readInt();
            this.name = in.readString();
            this.selection = in.readInt();
        }

        /**
         * The static CREATOR field is how Android rebuilds InfoBean entries from a Parcel. Without
         * it, unmarshalling this type fails.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) { return new InfoBean(source); }
            @Override
            public InfoBean[] newArray(int size) { return new InfoBean[size]; }
        };
    }
}
