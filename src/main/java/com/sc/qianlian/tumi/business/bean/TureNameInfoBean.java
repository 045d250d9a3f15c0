/*
 * Holds an InfoBean record plus an int type and a title string, and moves them between Android
 * components as a Parcel. The outer bean writes its nested InfoBean first, then the type and the
 * title. Its Parcel constructor reads them back in exactly that order. InfoBean does the same for
 * its own two ints and eight strings. Android rebuilds each class through its static CREATOR, so
 * each class must keep writeToParcel and its Parcel constructor in step.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TureNameInfoBean implements Parcelable {

    /**
     * Nested record that may be null; writeParcelable then stores a null marker, and
     * readParcelable restores null.
     */
    private InfoBean info;
    private int type;
    private String title;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: info, then type, then title. If the Parcel
     * constructor is not reordered the same way, values are read into the wrong fields or fail to
     * decode.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through so the nested bean sees the same write context as this one.
        dest.writeParcelable(this.info, flags);
        dest.writeInt(this.type);
        dest.writeString(this.title);
    }

    /**
     * Leaves info null, type 0 and title null until the setters run.
     */
    public TureNameInfoBean() {
    }

    protected TureNameInfoBean(Parcel in) {
        // The nested class's loader lets the Parcel find InfoBean by name while unmarshalling.
        this.info = in.readParcelable(InfoBean.class.getClassLoader());
        this.type = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances;
     * createFromParcel hands off to the Parcel constructor.
     */
    public static final Parcelable.Creator<TureNameInfoBean> CREATOR = new Parcelable.Creator<TureNameInfoBean>() {
        @Override
        public TureNameInfoBean createFromParcel(Parcel source) {
            return new TureNameInfoBean(source);
        }

        @Override
        public TureNameInfoBean[] newArray(int size) {
            // Returns an array of nulls of the given size, used for Parcel's typed-array reads.
            return new TureNameInfoBean[size];
        }
    };

    /**
     * Flat record of two int ids and eight strings, parceled on its own so the outer bean can nest
     * it with writeParcelable.
     */
    public static class InfoBean implements Parcelable {

        private int id;
        private int userid;
        private String identity_name;
        private String identity_num;
        private String license_name;
        private String license_num;
        private String identity_a;
        private String identity_b;
        private String identity_s;
        private String examine_details;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getIdentity_name() {
            return identity_name;
        }

        public void setIdentity_name(String identity_name) {
            this.identity_name = identity_name;
        }

        public String getIdentity_num() {
            return identity_num;
        }

        public void setIdentity_num(String identity_num) {
            this.identity_num = identity_num;
        }

        public String getLicense_name() {
            return license_name;
        }

        public void setLicense_name(String license_name) {
            this.license_name = license_name;
        }

        public String getLicense_num() {
            return license_num;
        }

        public void setLicense_num(String license_num) {
            this.license_num = license_num;
        }

        public String getIdentity_a() {
            return identity_a;
        }

        public void setIdentity_a(String identity_a) {
            this.identity_a = identity_a;
        }

        public String getIdentity_b() {
            return identity_b;
        }

        public void setIdentity_b(String identity_b) {
            this.identity_b = identity_b;
        }

        public String getIdentity_s() {
            return identity_s;
        }

        public void setIdentity_s(String identity_s) {
            this.identity_s = identity_s;
        }

        public String getExamine_details() {
            return examine_details;
        }

        public void setExamine_details(String examine_details) {
            this.examine_details = examine_details;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.userid);
            dest.writeString(this.identity_name);
            dest.writeString(this.identity_num);
            dest.writeString(this.license_name);
            dest.writeString(this.license_num);
            dest.writeString(this.identity_a);
            dest.writeString(this.identity_b);
            dest.writeString(this.identity_s);
            dest.writeString(this.examine_details);
        }

        public InfoBean() {
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them; a string that was null when
         * written comes back null.
         */
        protected InfoBean(Parcel in) {
            this.id = in.readInt();
            this.userid = in.readInt();
            this.identity_name = in.readString();
            this.identity_num = in.readString();
            this.license_name = in.readString();
            this.license_num = in.readString();
            this.identity_a = in.readString();
            this.identity_b = in.readString();
            this.identity_s = in.readString();
            this.examine_details = in.readString();
        }

        public static final Parcelable.Creator<InfoBean> CREATOR = new Parcelable.Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }
}
