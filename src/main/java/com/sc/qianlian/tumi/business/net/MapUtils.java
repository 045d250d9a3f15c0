package com.sc.qianlian.tumi.business.net;

import com.sc.qianlian.tumi.business.Constant;
import com.sc.qianlian.tumi.business.TuMiBusApplication;
import com.sc.qianlian.tumi.business.util.SPUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of one request, in the order they were put.
 */
public class MapUtils {

    final Map<String, String> body = new LinkedHashMap<>();

    public static MapUtils create() {
        return new MapUtils();
    }

    /**
     * Adds the stored login token as field "token" when there is one.
     */
    public static MapUtils createToken() {
        MapUtils map = new MapUtils();
        Object token = SPUtil.get(TuMiBusApplication.getInstance(), Constant.SP.TOKEN, SPUtil.Type.STR);
        if (token instanceof String && !((String) token).isEmpty()) {
            map.putBody("token", (String) token);
        }
        return map;
    }

    public MapUtils putBody(String key, String value) {
        body.put(key, value);
        return this;
    }

    public MapUtils putBody(String key, int value) {
        body.put(key, String.valueOf(value));
        return this;
    }
}
