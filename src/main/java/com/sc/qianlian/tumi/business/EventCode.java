/*
 * Integer codes carried by Event objects sent through EventBusUtil; subscribers such as
 * MainActivity switch on them, so every value must stay unique.
 */
package com.sc.qianlian.tumi.business;

public class EventCode {
    public static final int REFRESH = 17895703;
    public static final int PAYSUCCRESS = 17895704;//支付成功
    public static final int REFRESHADD = 17895712;//刷新地址
    public static final int LOGINOUT = 17895717;//登出
    public static final int REFRESHACTIVITY = 17895718;//刷新活动列表
    public static final int REFRESHCLASS = 17895719;//刷新课程列表
    public static final int REFRESHMARKETORDE = 17895721;//刷新营销订单列表
    public static final int DAOJISHIFINISH = 17895728;//倒计时结束后置空
    public static final int REFRESHBANKCARD = 17895733;//刷新银行卡
    public static final int WECHATPAYSUCRESS = 17895745;//微信支付成功
    public static final int WECHATPAYERRO = 17895746;//微信支付失败
    /**
     * Handled by MainActivity, which turns it into a handler message that refreshes the unread
     * badge.
     */
    public static final int REFRESHMSGNUM = 17895752;//刷新消息数字
    public static final int LOGINIMSUCCESS = 17895753;//登入云信成功
    public static final int REFRESHPUSHNUM = 17895760;//刷新推送数字
}
