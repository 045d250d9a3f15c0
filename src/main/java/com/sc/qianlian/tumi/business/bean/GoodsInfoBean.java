/*
 * Describes one goods listing. Numeric codes for the categories, shop classification and other
 * settings sit next to parallel text fields ending in _str, and list fields hold detail images,
 * parameter rows (SDescribeBean) and specification rows (CommoditySpecificationBean). Every
 * accessor of the outer class is a plain field read or write with no validation, so nothing here
 * keeps an int code consistent with its matching string. The only logic is in
 * CommoditySpecificationBean, which stores its image address as a String and converts it to and
 * from android.net.Uri in its accessors. SDescribeBean, by contrast, keeps its address as a raw
 * String.
 */
package com.sc.qianlian.tumi.business.bean;

import android.net.Uri;

import com.sc.qianlian.tumi.business.util.SafeUtil;

import java.util.List;

public class GoodsInfoBean {

    /**
     * Stored as an int with no range check.
     */
    private int usertop;//是否置顶
    private String price_str;
    private String title;
    private String shop_classification_str;//店铺官方类别

    /**
     * Text pair for the category_one and category_two ids below; setting an id does not update its
     * string.
     */
    private String category_one_str;
    private String category_two_str;


    /**
     * id and userid are plain ints, so a field that is never set reads as 0, the Java default.
     */
    private int id;
    private String img;//宝贝封面图
    private int userid;
    private int category_one;
    private int category_two;
    private int shop_classification;
    private String sort;
    private int mail_package;
    private String mail_package_str;
    private String service_guarantee_str;
    /**
     * mibi_deductions and mail_package are ints paired with text fields ending in _str, the same
     * id-plus-text pattern as the categories.
     */
    private int mibi_deductions;
    private String mibi_deductions_str;
    private String new_commission;
    /**
     * Text form of the stock method; its numeric counterpart is stock_deducting_id below.
     */
    private String stock_deducting;
    /**
     * Parameter rows, each carrying a local_id, a type, a value and a uri.
     */
    private List<SDescribeBean> s_describe;//商品参数
    private List<String> img_one;//详情展示图

    private List<String> service_guarantee;//服务保障，给APP显示用
    private List<CommoditySpecificationBean> commodity_specification;//页面显示规格参数
    private int stock_deducting_id;//库存方式ID
    /**
     * Reads false until setNull is called, as Java defaults boolean fields to false.
     */
    private boolean isNull;//true 不是空  false是空对象

    /**
     * This Uri list is kept apart from img_one, and no method here converts one into the other, so
     * each must be set on its own.
     */
    private List<Uri> img_one_uri;

    public int getUsertop() {
        return usertop;
    }

    public void setUsertop(int usertop) {
        this.usertop = usertop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice_str() {
        return price_str;
    }

    public void setPrice_str(String price_str) {
        this.price_str = price_str;
    }

    public int getStock_deducting_id() {
        return stock_deducting_id;
    }

    public void setStock_deducting_id(int stock_deducting_id) {
        this.stock_deducting_id = stock_deducting_id;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public List<Uri> getImg_one_uri() {
        return img_one_uri;
    }

    public void setImg_one_uri(List<Uri> img_one_uri) {
        this.img_one_uri = img_one_uri;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategory_one() {
        return category_one;
    }

    public void setCategory_one(int category_one) {
        this.category_one = category_one;
    }

    public String getCategory_one_str() {
        return category_one_str;
    }

    public void setCategory_one_str(String category_one_str) {
        this.category_one_str = category_one_str;
    }

    public int getCategory_two() {
        return category_two;
    }

    public void setCategory_two(int category_two) {
        this.category_two = category_two;
    }

    public String getCategory_two_str() {
        return category_two_str;
    }

    public void setCategory_two_str(String category_two_str) {
        this.category_two_str = category_two_str;
    }

    public int getShop_classification() {
        return shop_classification;
    }

    public void setShop_classification(int shop_classification) {
        this.shop_classification = shop_classification;
    }

    public String getShop_classification_str() {
        return shop_classification_str;
    }

    public void setShop_classification_str(String shop_classification_str) {
        this.shop_classification_str = shop_classification_str;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getMail_package() {
        return mail_package;
    }

    public void setMail_package(int mail_package) {
        this.mail_package = mail_package;
    }

    public String getMail_package_str() {
        return mail_package_str;
    }

    public void setMail_package_str(String mail_package_str) {
        this.mail_package_str = mail_package_str;
    }

    public String getService_guarantee_str() {
        return service_guarantee_str;
    }

    public void setService_guarantee_str(String service_guarantee_str) {
        this.service_guarantee_str = service_guarantee_str;
    }

    public String getStock_deducting() {
        return stock_deducting;
    }

    public void setStock_deducting(String stock_deducting) {
        this.stock_deducting = stock_deducting;
    }


    public List<String> getImg_one() {
        return img_one;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here;
     * every list setter in this class works the same way.
     */
    public void setImg_one(List<String> img_one) {
        this.img_one = img_one;
    }

    public List<String> getService_guarantee() {
        return service_guarantee;
    }

    public void setService_guarantee(List<String> service_guarantee) {
        this.service_guarantee = service_guarantee;
    }

    public List<SDescribeBean> getS_describe() {
        return s_describe;
    }

    public void setS_describe(List<SDescribeBean> s_describe) {
        this.s_describe = s_describe;
    }

    public List<CommoditySpecificationBean> getCommodity_specification() {
        return commodity_specification;
    }

    public void setCommodity_specification(List<CommoditySpecificationBean> commodity_specification) {
        this.commodity_specification = commodity_specification;
    }

    public int getMibi_deductions() {
        return mibi_deductions;
    }

    public void setMibi_deductions(int mibi_deductions) {
        this.mibi_deductions = mibi_deductions;
    }

    public String getMibi_deductions_str() {
        return mibi_deductions_str;
    }

    public void setMibi_deductions_str(String mibi_deductions_str) {
        this.mibi_deductions_str = mibi_deductions_str;
    }

    public String getNew_commission() {
        return new_commission;
    }

    public void setNew_commission(String new_commission) {
        this.new_commission = new_commission;
    }

    /**
     * One specification row; the image address is stored as a String and is converted to or from
     * Uri only in getUri and setUri.
     */
    public static class CommoditySpecificationBean {
        private String img;//对应的图片
        private int type;//1主图  2无图
        private String specifications;//规格名称
        /**
         * price and number are Strings, so a caller doing arithmetic must parse them and handle
         * text that is not numeric.
         */
        private String price;//价格
        private String number;//库存

        private int local_id;//本地id，删除用
        private int id; //数字id，上传服务器用

        private String uri;//图片地址


        /**
         * Returns a parsed Uri only when SafeUtil.isStrSafe accepts the stored string and null
         * otherwise, so callers must check the result for null before use.
         */
        public Uri getUri() {
           if(SafeUtil.isStrSafe(uri)){
               return Uri.parse(uri);
           }else {
               return null;
           }
        }

        /**
         * Converts the Uri with toString; a null argument throws NullPointerException rather than
         * clearing the field.
         */
        public void setUri(Uri uri) {
            this.uri = uri.toString();
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLocal_id() {
            return local_id;
        }

        public void setLocal_id(int local_id) {
            this.local_id = local_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSpecifications() {
            return specifications;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }


    /**
     * One parameter row; unlike CommoditySpecificationBean, it stores and returns its uri as a
     * plain String, with no Uri conversion or check.
     */
    public static class SDescribeBean {
        private int local_id;//本地id 删除用
        /**
         * type here is a String, while the type field of CommoditySpecificationBean is an int
         * code.
         */
        private String type;
        private String value;

        private String uri;//图片地址

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public int getLocal_id() {
            return local_id;
        }

        public void setLocal_id(int local_id) {
            this.local_id = local_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
