/*
 * Success-or-failure callback whose failure side carries a plain error string.
 */
package com.talvemex.fqgamesdk.result;

/**
 * 回调给游戏的结果接口
 */
public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String error);
}
