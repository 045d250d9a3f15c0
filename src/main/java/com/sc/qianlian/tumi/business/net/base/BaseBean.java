package com.sc.qianlian.tumi.business.net.base;

/**
 * Reply envelope {"code": 200, "message": "...", "data": ...}. Used raw, data is the text the
 * server sent.
 */
public class BaseBean<T> {

    private int code;
    private String message;
    private T data;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
