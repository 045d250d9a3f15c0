/*
 * Read-only verification result: an int status that defaults to 0, plus ticket price, time and
 * type strings.
 */
package com.sc.qianlian.tumi.business.bean;

public class VerifyResultBean {
    private int status;
    private String ticket_price;
    private String ticket_time_n;
    private String ticket_type;

    public int getStatus() { return status; }
    public String getTicket_price() { return ticket_price; }
    public String getTicket_time_n() { return ticket_time_n; }
    public String getTicket_type() { return ticket_type; }
}
