/*
 * Holds a list of InfoBean records and lets each record travel between Android components as a
 * Parcel. writeToParcel flattens the seven fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The outer class is not Parcelable,
 * so only the inner records can go into an Intent or Bundle.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WithdrawalRecordBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() { return info; }
    public void setInfo(List<InfoBean> info) { this.info = info; }

    public static class InfoBean implements Parcelable {
        private String create_ti;
        private String fail_Reason;
        private int id;
        private String price;
        private String status;
        private int status_n;
        private String subject;

        /**
         * No-argument constructor for building a record without a Parcel; with no setters here,
         * the fields stay null and 0.
         */
        public InfoBean() {}

        public String getCreate_ti() { return create_ti; }
        public String getFail_Reason() { return fail_Reason; }
        public int getId() { return id; }
        public String getPrice() { return price; }
        public String getStatus() { return status; }
        public int getStatus_n() { return status_n; }
        public String getSubject() { return subject; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the contract with the Parcel constructor: strings and ints
            // must be read back in exactly this sequence, or values land in the wrong fields.
            dest.writeString(create_ti);
            dest.writeString(fail_Reason);
            dest.writeInt(id);
            dest.writeString(price);
            dest.writeString(status);
            dest.writeInt(status_n);
            dest.writeString(subject);
        }

        protected InfoBean(Parcel in) {
            this.create_ti = in.readString();
            this.fail_Reason = in.readString();
            this.id = in.readInt();
            this.price = in.readString();
            this.status = in.readString();
            this.status_n = in.readInt();
            this.subject = in.readString();
        }

        /**
         * The platform uses this to rebuild records, and arrays of them, from a Parcel.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) { return new InfoBean(source); }
            @Override
            public InfoBean[] newArray(int size) { return new InfoBean[size]; }
        };
    }
}
