/*
 * Holds one evaluation: the buyer, the goods, a score, the text and images, and the shop's reply.
 * Only shop_content and shop_name have setters, so the shop side is the one part callers can fill
 * in after the object is created.
 */
package com.sc.qianlian.tumi.business.bean;

import java.util.List;

public class MineEvaluationBean {
    private String buy_img;
    private String buy_name;
    private String content;
    private String goods_cover;
    private String goods_name;
    private String goods_num;
    private String goods_price;
    private int id;
    /**
     * img is a list of strings and stays null when absent.
     */
    private List<String> img;
    /**
     * score is a float, so a fractional value such as 4.5 keeps its half.
     */
    private float score;
    private String score_time;
    private String shop_content;
    private String shop_name;

    public String getBuy_img() { return buy_img; }
    public String getBuy_name() { return buy_name; }
    public String getContent() { return content; }
    public String getGoods_cover() { return goods_cover; }
    public String getGoods_name() { return goods_name; }
    public String getGoods_num() { return goods_num; }
    public String getGoods_price() { return goods_price; }
    public int getId() { return id; }
    public List<String> getImg() { return img; }
    public float getScore() { return score; }
    public String getScore_time() { return score_time; }
    public String getShop_content() { return shop_content; }
    /**
     * Together with setShop_name below, this is the only way to change the object after it is
     * created.
     */
    public void setShop_content(String shop_content) { this.shop_content = shop_content; }
    public String getShop_name() { return shop_name; }
    public void setShop_name(String shop_name) { this.shop_name = shop_name; }
}
