/*
 * Generic one-method callback handing a result of type T to its caller.
 */
package com.talvemex.fqgamesdk.base;

public interface ResultCallback<T> {
    void onResult(T result); // 当操作完成时的回调
}
