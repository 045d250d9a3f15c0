package com.sc.qianlian.tumi.business.net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Posts a form body with xUtils; the reply comes back to the callback on the main thread.
 */
public class Api {

    public static void post(String url, MapUtils body, BaseCallBack<?> callBack) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> entry : body.body.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(params, callBack);
    }
}
