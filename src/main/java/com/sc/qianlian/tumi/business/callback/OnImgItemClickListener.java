/*
 * Callback receiving the image URL string of a clicked image item.
 */
package com.sc.qianlian.tumi.business.callback;

//图片点击监听
public interface OnImgItemClickListener {
    void onItemClick(String imgUrl);
}
