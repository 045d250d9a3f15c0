/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters. It returns an empty string if MD5 or UTF-8 is unavailable.
 */
package com.sc.qianlian.tumi.business.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 字符串MD5
     * @param msg
     */
    public static String stringToMd5(String msg){
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(msg.getBytes("UTF-8"));     //msg是要加密的字符串
            byte[] b = md5.digest();

            //字符数组转换成字符串
            StringBuffer buffer = new StringBuffer();
            for(int i = 0; i < b.length; i ++){
                // b[i] & 255 turns the signed byte into 0..255, so -1 becomes 255 and prints ff.
                // Values below 16 print one digit, so 10 prints a and gets a leading 0 to become
                // 0a.
                if (Integer.toHexString(b[i] & 255).length() == 1){
                    buffer.append("0").append(Integer.toHexString(b[i] & 255));
                }else {
                    buffer.append(Integer.toHexString(b[i] & 255));
                }
            }
            String result = buffer.toString();
            return  result;
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
