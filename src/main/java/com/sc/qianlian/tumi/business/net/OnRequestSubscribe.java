package com.sc.qianlian.tumi.business.net;

/**
 * Reply of one request, on the main thread: onSuccess or onError, then onFinished once.
 */
public abstract class OnRequestSubscribe<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(Exception e);

    public abstract void onFinished();
}
