/*
 * Carries two balance values, foraging_money as an int and money as a String, through plain
 * getters and setters.
 */
package com.sc.qianlian.tumi.business.bean;

public class BalanceCodeBean {

    private int foraging_money;
    /**
     * Held as text, not a number.
     */
    private String money;

    public int getForaging_money() {
        return foraging_money;
    }

    public void setForaging_money(int foraging_money) {
        this.foraging_money = foraging_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
