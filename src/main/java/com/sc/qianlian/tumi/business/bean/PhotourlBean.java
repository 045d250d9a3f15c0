/*
 * Image entry for the preview library's IThumbViewInfo: a url plus an on-screen Rect. It is
 * written to and rebuilt from an Android Parcel through CREATOR.
 */
package com.sc.qianlian.tumi.business.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class PhotourlBean implements IThumbViewInfo {
    private String photourl;
    private Rect bounds;

    /**
     * bounds starts null here, and getBounds returns null until setBounds is called.
     */
    public PhotourlBean(String url) { this.photourl = url; }

    public String getPhotourl() { return photourl; }
    public void setPhotourl(String photourl) { this.photourl = photourl; }
    public void setBounds(Rect bounds) { this.bounds = bounds; }

    /**
     * getUrl and getPhotourl read the same field, so setPhotourl also changes the url the preview
     * library sees.
     */
    @Override
    public String getUrl() { return photourl; }

    public Rect getBounds() { return bounds; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photourl);
        dest.writeParcelable(bounds, flags);
    }

    protected PhotourlBean(Parcel in) {
        this.photourl = in.readString();
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Parcelable.Creator<PhotourlBean> CREATOR = new Parcelable.Creator<PhotourlBean>() {
        @Override
        public PhotourlBean createFromParcel(Parcel source) { return new PhotourlBean(source); }
        @Override
        public PhotourlBean[] newArray(int size) { return new PhotourlBean[size]; }
    };
}
