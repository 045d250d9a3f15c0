/*
 * Turns a raw xUtils string reply into a typed object and reports it through one
 * OnRequestSubscribe.
 */
package com.sc.qianlian.tumi.business.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sc.qianlian.tumi.business.net.base.BaseBean;

import org.xutils.common.Callback;

/**
 * Parses the reply envelope with Gson. code 200 gives onSuccess; any other code gives onError
 * with the server's message; a transport or parse failure gives onError with that exception.
 * onFinished follows once.
 */
public class BaseCallBack<T> implements Callback.CommonCallback<String> {

    /**
     * One Gson instance shared by all callbacks.
     */
    private static final Gson GSON = new Gson();
    private final TypeToken<T> typeToken;
    private final OnRequestSubscribe<T> onRequestSubscribe;

    public BaseCallBack(TypeToken<T> typeToken, OnRequestSubscribe<T> onRequestSubscribe) {
        this.typeToken = typeToken;
        this.onRequestSubscribe = onRequestSubscribe;
    }

    @Override
    public void onSuccess(String result) {
        T bean;
        try {
            JsonObject json = new JsonParser().parse(result).getAsJsonObject();
            JsonElement code = json.get("code");
            // A missing or null code counts as failure, like any code other than 200: code 401
            // with message "x" reaches onError as an Exception whose message is "x". A non-numeric
            // code throws and is caught below.
            if (code == null || code.isJsonNull() || code.getAsInt() != 200) {
                JsonElement message = json.get("message");
                onRequestSubscribe.onError(new Exception(message == null || message.isJsonNull() ? null : message.getAsString()));
                return;
            }
            JsonElement data = json.get("data");
            // When the target is the raw BaseBean, data is replaced by its text so it fits a
            // String: the object {"a":1} becomes the string {"a":1}, and a primitive keeps its own
            // text.
            if (typeToken.getType() == BaseBean.class && data != null && !data.isJsonNull()) {
                json.addProperty("data", data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }
            bean = GSON.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            onRequestSubscribe.onError(e);
            return;
        }
        // Called outside the try, so an exception thrown by the subscriber is not reported back as
        // a parse error.
        onRequestSubscribe.onSuccess(bean);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Throwables that are not Exceptions, such as Errors, are wrapped, so the subscriber
        // always gets an Exception.
        onRequestSubscribe.onError(ex instanceof Exception ? (Exception) ex : new Exception(ex));
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        onRequestSubscribe.onFinished();
    }
}
