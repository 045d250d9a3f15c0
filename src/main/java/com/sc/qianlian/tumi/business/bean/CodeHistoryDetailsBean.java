/*
 * Read-only record of one code history entry: the code with its goods, prices, user and verify
 * details. Every field is a string and has a getter but no setter.
 */
package com.sc.qianlian.tumi.business.bean;

public class CodeHistoryDetailsBean {
    private String code;
    private String consume_time;
    private String goods_name;
    /**
     * Both prices are strings, so a caller must parse them before doing any arithmetic.
     */
    private String price_a;
    private String price_b;
    private String user_head;
    private String user_nickname;
    private String verify_type;

    public String getCode() { return code; }
    public String getConsume_time() { return consume_time; }
    public String getGoods_name() { return goods_name; }
    public String getPrice_a() { return price_a; }
    public String getPrice_b() { return price_b; }
    public String getUser_head() { return user_head; }
    public String getUser_nickname() { return user_nickname; }
    public String getVerify_type() { return verify_type; }
}
