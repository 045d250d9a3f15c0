/*
 * Groups four nested read-only objects, activity, commodity, curriculum and seckill, each with
 * three strings for in_audit, lower_shelf and upper_shelf. A group left unfilled is returned as
 * null.
 */
package com.sc.qianlian.tumi.business.bean;

public class ShopClassInfoBean {
    private ActivityBean activity;
    private CommodityBean commodity;
    private CurriculumBean curriculum;
    private SeckillBean seckill;

    public ActivityBean getActivity() { return activity; }
    public CommodityBean getCommodity() { return commodity; }
    public CurriculumBean getCurriculum() { return curriculum; }
    public SeckillBean getSeckill() { return seckill; }

    public static class ActivityBean {
        private String activity_in_audit;
        private String activity_lower_shelf;
        private String activity_upper_shelf;

        public String getActivity_in_audit() { return activity_in_audit; }
        public String getActivity_lower_shelf() { return activity_lower_shelf; }
        public String getActivity_upper_shelf() { return activity_upper_shelf; }
    }

    /**
     * This CommodityBean, like the SeckillBean below, has the same fields as ShopGoodsInfoBean's
     * nested type of that name but is a separate class, so import the right outer class.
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
     * CurriculumBean's fields use the tutor_ prefix rather than curriculum_, so code that builds
     * field names from the group name will not find them.
     */
    public static class CurriculumBean {
        private String tutor_in_audit;
        private String tutor_lower_shelf;
        private String tutor_upper_shelf;

        public String getTutor_in_audit() { return tutor_in_audit; }
        public String getTutor_lower_shelf() { return tutor_lower_shelf; }
        public String getTutor_upper_shelf() { return tutor_upper_shelf; }
    }

    /**
     * Values are strings, so counts must be parsed. A null value means the field was never
     * written.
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
