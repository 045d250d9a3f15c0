/*
 * Read-only holder for a class order's details: codes, goods, order money and time fields, and the
 * seller's profile. Compared with ActivityOrderDetailsBean, the goods part adds goods_id and
 * service_title and drops refund_end_time, and the order part adds order_status.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class ClassOrderDetailsBean {
    private List<CodeBean> code;
    private GoodsBean goods;
    private OrderInfoBean order_info;
    private ShopBean shop;

    public List<CodeBean> getCode() { return code; }
    public GoodsBean getGoods() { return goods; }
    public OrderInfoBean getOrder_info() { return order_info; }
    public ShopBean getShop() { return shop; }

    /**
     * One code entry with its text, an int qid and an int status.
     */
    public static class CodeBean {
        private String q_code;
        private int qid;
        private int status;

        public String getQ_code() { return q_code; }
        public int getQid() { return qid; }
        public int getStatus() { return status; }
    }

    public static class GoodsBean {
        private String goods_cover;
        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String goods_price;
        /**
         * A plain array with no initializer, so it is null until assigned, and callers must check
         * before reading its length.
         */
        private String[] service_title;

        public String getGoods_cover() { return goods_cover; }
        public String getGoods_id() { return goods_id; }
        public String getGoods_name() { return goods_name; }
        public String getGoods_num() { return goods_num; }
        public String getGoods_price() { return goods_price; }
        public String[] getService_title() { return service_title; }
    }

    public static class OrderInfoBean {
        /**
         * The money and time values are strings and need parsing before any arithmetic.
         */
        private String amount_payable;
        private String new_commission;
        private String order_pay_money;
        private String order_pay_num;
        private String order_pay_timt;
        private String order_price;
        private String order_purchase_time;
        private String order_sn;
        private String preferential_amount;
        /**
         * Starts at -1 instead of 0, so an instance whose status was never assigned returns -1
         * from getOrder_status.
         */
        private int order_status = -1;

        public String getAmount_payable() { return amount_payable; }
        public String getNew_commission() { return new_commission; }
        public String getOrder_pay_money() { return order_pay_money; }
        public String getOrder_pay_num() { return order_pay_num; }
        public String getOrder_pay_timt() { return order_pay_timt; }
        public String getOrder_price() { return order_price; }
        public String getOrder_purchase_time() { return order_purchase_time; }
        public String getOrder_sn() { return order_sn; }
        public String getPreferential_amount() { return preferential_amount; }
        public int getOrder_status() { return order_status; }
    }

    /**
     * Seller profile. Fan and follow counts are strings.
     */
    public static class ShopBean {
        private String shop_fans;
        private String shop_follow;
        private String shop_head;
        private String shop_mobile;
        private String shop_nickname;

        public String getShop_fans() { return shop_fans; }
        public String getShop_follow() { return shop_follow; }
        public String getShop_head() { return shop_head; }
        public String getShop_mobile() { return shop_mobile; }
        public String getShop_nickname() { return shop_nickname; }
    }
}
