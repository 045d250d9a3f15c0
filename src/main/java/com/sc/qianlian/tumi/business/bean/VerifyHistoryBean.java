/*
 * Carries one entry as two ints and eleven strings, set through setters and passed across Android
 * Parcels. writeToParcel writes id and type first, then the strings from verify_type through
 * price_b in declaration order. The protected Parcel constructor reads them in that same order, so
 * the two lists must change together. CREATOR is the hook Android uses to call that constructor or
 * to allocate arrays.
 */
package com.sc.qianlian.tumi.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyHistoryBean implements Parcelable {

    private int id;
    private int type;
    private String verify_type;
    private String goods_name;
    private String goods_cover;
    private String consume_time;
    private String code;
    /**
     * Prices are kept as strings, so this bean does no numeric conversion or rounding on them.
     */
    private String price;
    private String user_head;
    private String user_nickname;
    private String status;
    private String price_a;
    private String price_b;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
    }

    public String getConsume_time() {
        return consume_time;
    }

    public void setConsume_time(String consume_time) {
        this.consume_time = consume_time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice_a() {
        return price_a;
    }

    public void setPrice_a(String price_a) {
        this.price_a = price_a;
    }

    public String getPrice_b() {
        return price_b;
    }

    public void setPrice_b(String price_b) {
        this.price_b = price_b;
    }

    /**
     * The order here is the format: the two ints, then eleven strings. A new field must be
     * appended here and at the same point in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.verify_type);
        dest.writeString(this.goods_name);
        dest.writeString(this.goods_cover);
        dest.writeString(this.consume_time);
        dest.writeString(this.code);
        dest.writeString(this.price);
        dest.writeString(this.user_head);
        dest.writeString(this.user_nickname);
        dest.writeString(this.status);
        dest.writeString(this.price_a);
        dest.writeString(this.price_b);
    }

    public VerifyHistoryBean() {
    }

    /**
     * Mirrors writeToParcel step by step; reading a string where an int was written would misalign
     * every later field.
     */
    protected VerifyHistoryBean(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.verify_type = in.readString();
        this.goods_name = in.readString();
        this.goods_cover = in.readString();
        this.consume_time = in.readString();
        this.code = in.readString();
        this.price = in.readString();
        this.user_head = in.readString();
        this.user_nickname = in.readString();
        this.status = in.readString();
        this.price_a = in.readString();
        this.price_b = in.readString();
    }

    /**
     * Returns 0 because none of these fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR to unmarshal the class; it hands off to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<VerifyHistoryBean> CREATOR = new Parcelable.Creator<VerifyHistoryBean>() {
        @Override
        public VerifyHistoryBean createFromParcel(Parcel source) {
            return new VerifyHistoryBean(source);
        }

        @Override
        public VerifyHistoryBean[] newArray(int size) {
            return new VerifyHistoryBean[size];
        }
    };
}
