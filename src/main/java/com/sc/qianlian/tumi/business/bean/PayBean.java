/*
 * Read-only holder of an order code, a price string and an int type.
 */
package com.sc.qianlian.tumi.business.bean;

public class PayBean {
    private String order_code;
    private String price;
    private int type;

    public String getOrder_code() { return order_code; }
    public String getPrice() { return price; }
    public int getType() { return type; }
}
