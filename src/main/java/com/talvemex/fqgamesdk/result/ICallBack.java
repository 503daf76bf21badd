package com.talvemex.fqgamesdk.result;

/**
 * SDK 内部回调 (login / init / pay)
 */
public interface ICallBack<T> {
    void onSuccess(T result);

    /**
     * Failure carries only a message string, with no code or exception.
     */
    void onFail(String msg);
}
