/*
 * Wraps a list of GoodsListBean items, whose data is read-only strings except for the select flag.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class SendGoodsBean {
    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() { return goods_list; }

    public static class GoodsListBean {
        private String cid;
        private String s_cover;
        private String s_name;
        private String s_number;
        private String s_price;
        private String s_specifications;
        /**
         * select is the only mutable state and starts false, so callers can mark items and later
         * gather those where isSelect is true.
         */
        private boolean select;

        public String getCid() { return cid; }
        public String getS_cover() { return s_cover; }
        public String getS_name() { return s_name; }
        public String getS_number() { return s_number; }
        public String getS_price() { return s_price; }
        public String getS_specifications() { return s_specifications; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
