/*
 * Refund detail for a market order, split into a bottom_button int, a countdown, the refund info
 * with its goods, and the buyer's shop info. Every part is read-only and stays null when absent.
 * Callers reach nested values through chained getters such as
 * getInfo().getGoods_info().getS_name(), and any link in that chain can be null.
 */
package com.sc.qianlian.tumi.business.bean;

public class MarketRefundDetailsBean {
    private int bottom_button;
    private CountDownBean count_down;
    private InfoBean info;
    private ShopInfoBean shop_info;

    public int getBottom_button() { return bottom_button; }
    public CountDownBean getCount_down() { return count_down; }
    public InfoBean getInfo() { return info; }
    public ShopInfoBean getShop_info() { return shop_info; }

    /**
     * Wraps a single int, time_s. Its default of 0 cannot be told apart from an actual zero.
     */
    public static class CountDownBean {
        private int time_s;

        public int getTime_s() { return time_s; }
    }

    /**
     * rid is the only int in the refund info. Code, content, number, price and time are all
     * strings.
     */
    public static class InfoBean {
        private String code;
        private GoodsInfoBean goods_info;
        private String refund_content;
        private String refund_number;
        private String refund_price;
        private String refund_time;
        private int rid;
        private String status_title;

        public String getCode() { return code; }
        public GoodsInfoBean getGoods_info() { return goods_info; }
        public String getRefund_content() { return refund_content; }
        public String getRefund_number() { return refund_number; }
        public String getRefund_price() { return refund_price; }
        public String getRefund_time() { return refund_time; }
        public int getRid() { return rid; }
        public String getStatus_title() { return status_title; }

        /**
         * The goods fields share names with the s_ fields of MarketOrderDetailsBean.GoodsBean, but
         * there is no cid and no refund data here.
         */
        public static class GoodsInfoBean {
            private String s_cover;
            private String s_name;
            private String s_number;
            private String s_price;
            private String s_specifications;

            public String getS_cover() { return s_cover; }
            public String getS_name() { return s_name; }
            public String getS_number() { return s_number; }
            public String getS_price() { return s_price; }
            public String getS_specifications() { return s_specifications; }
        }
    }

    /**
     * The buyer fields mirror those of MarketOrderDetailsBean.OrderBean, with the same names and
     * types for mobile, id, name, head and im.
     */
    public static class ShopInfoBean {
        private String buy_mobile;
        private int buy_id;
        private String buy_name;
        private String buy_head;
        private String buy_im;

        public String getBuy_mobile() { return buy_mobile; }
        public int getBuy_id() { return buy_id; }
        public String getBuy_name() { return buy_name; }
        public String getBuy_head() { return buy_head; }
        public String getBuy_im() { return buy_im; }
    }
}
