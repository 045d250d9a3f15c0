/*
 * Gathers one market order's details into three parts: the mailing address, the goods lines, and
 * the order summary with buyer, prices, status and countdowns. Every part is read-only.
 * MarketOrderListBean.ListBean.of reads the order summary and the goods lines from this class to
 * build a list entry, so that path depends on getOrder and getGoods.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class MarketOrderDetailsBean {
    /**
     * Nothing here creates these three parts, so each stays null when absent. ListBean.of calls
     * getOrder() directly, so it needs the order part, but it tolerates a null goods list.
     */
    private AddressBean address;
    private List<GoodsBean> goods;
    private OrderBean order;

    public AddressBean getAddress() { return address; }
    public List<GoodsBean> getGoods() { return goods; }
    public OrderBean getOrder() { return order; }

    public static class AddressBean {
        private String mail_address;
        private String mail_mobile;
        private String mail_name;

        public String getMail_address() { return mail_address; }
        public String getMail_mobile() { return mail_mobile; }
        public String getMail_name() { return mail_name; }
    }

    public static class GoodsBean {
        private int cid;
        /**
         * refund_button is an int on each goods line. ListBean.of does not copy it into list
         * entries, because the list's goods line has no such field.
         */
        private int refund_button;
        private String refund_status;
        private String s_cover;
        private String s_name;
        private String s_number;
        private String s_price;
        private String s_specifications;

        public int getCid() { return cid; }
        public int getRefund_button() { return refund_button; }
        public String getRefund_status() { return refund_status; }
        public String getS_cover() { return s_cover; }
        public String getS_name() { return s_name; }
        public String getS_number() { return s_number; }
        public String getS_price() { return s_price; }
        public String getS_specifications() { return s_specifications; }
    }

    /**
     * In the order summary, prices and times are strings, while status, countdowns and
     * reminding_the_shipments are ints. Only the int fields can be compared without parsing.
     */
    public static class OrderBean {
        private String buy_mobile;
        private int buy_id;
        private String buy_name;
        private String buy_head;
        private String buy_im;
        /**
         * ListBean.of copies neither countdown into a list entry.
         */
        private int confirm_countdown;
        private String new_commission;
        private String order_express_price;
        private String order_favorable_price;
        private String order_original_price;
        private String order_pay_timt;
        private int order_payment_countdown;
        private String order_purchase_time;
        private String order_sn;
        /**
         * ListBean.of copies order_status into ListBean.status. order_status_str is a separate
         * string and is not copied.
         */
        private int order_status;
        private String order_status_str;
        /**
         * Of the several prices here, ListBean.of copies only order_z_price and
         * order_express_price. The total, original and favorable prices are reachable only from
         * the details.
         */
        private String order_total_price;
        private String order_z_price;
        private int reminding_the_shipments;
        /**
         * sell_name and the buyer's mobile, id and im have no counterpart in a list entry.
         */
        private String sell_name;

        public String getBuy_mobile() { return buy_mobile; }
        public int getBuy_id() { return buy_id; }
        public String getBuy_name() { return buy_name; }
        public String getBuy_head() { return buy_head; }
        public String getBuy_im() { return buy_im; }
        public int getConfirm_countdown() { return confirm_countdown; }
        public String getNew_commission() { return new_commission; }
        public String getOrder_express_price() { return order_express_price; }
        public String getOrder_favorable_price() { return order_favorable_price; }
        public String getOrder_original_price() { return order_original_price; }
        public String getOrder_pay_timt() { return order_pay_timt; }
        public int getOrder_payment_countdown() { return order_payment_countdown; }
        public String getOrder_purchase_time() { return order_purchase_time; }
        public String getOrder_sn() { return order_sn; }
        public int getOrder_status() { return order_status; }
        public String getOrder_status_str() { return order_status_str; }
        public String getOrder_total_price() { return order_total_price; }
        public String getOrder_z_price() { return order_z_price; }
        public int getReminding_the_shipments() { return reminding_the_shipments; }
        public String getSell_name() { return sell_name; }
    }
}
