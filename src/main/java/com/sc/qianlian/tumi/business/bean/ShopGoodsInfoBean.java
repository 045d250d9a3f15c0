/*
 * Carries only a commodity group and a seckill group, each with in_audit, lower_shelf and
 * upper_shelf strings behind read-only getters.
 */
package com.sc.qianlian.tumi.business.bean;

public class ShopGoodsInfoBean {
    private CommodityBean commodity;
    private SeckillBean seckill;

    public CommodityBean getCommodity() { return commodity; }
    public SeckillBean getSeckill() { return seckill; }

    /**
     * Its field names match ShopClassInfoBean.CommodityBean, yet the two types are unrelated, so
     * an instance of one cannot stand in for the other.
     */
    public static class CommodityBean {
        private String commodity_in_audit;
        private String commodity_lower_shelf;
        private String commodity_upper_shelf;

        public String getCommodity_in_audit() { return commodity_in_audit; }
        public String getCommodity_lower_shelf() { return commodity_lower_shelf; }
        public String getCommodity_upper_shelf() { return commodity_upper_shelf; }
    }

    /**
     * The same holds for this SeckillBean and ShopClassInfoBean.SeckillBean.
     */
    public static class SeckillBean {
        private String seckill_in_audit;
        private String seckill_lower_shelf;
        private String seckill_upper_shelf;

        public String getSeckill_in_audit() { return seckill_in_audit; }
        public String getSeckill_lower_shelf() { return seckill_lower_shelf; }
        public String getSeckill_upper_shelf() { return seckill_upper_shelf; }
    }
}
