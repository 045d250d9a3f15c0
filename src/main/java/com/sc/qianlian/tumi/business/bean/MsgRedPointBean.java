/*
 * Holds two int counters, notice_num and trade_num, each with a getter and setter. Both start at 0
 * until set.
 */
package com.sc.qianlian.tumi.business.bean;

public class MsgRedPointBean {
    private int notice_num;
    private int trade_num;

    public int getNotice_num() { return notice_num; }
    public void setNotice_num(int notice_num) { this.notice_num = notice_num; }
    public int getTrade_num() { return trade_num; }
    public void setTrade_num(int trade_num) { this.trade_num = trade_num; }
}
