/*
 * Single-method callback with no arguments, invoked through onExit.
 */
package com.talvemex.fqgamesdk.result;

/**
 * 退出游戏回调
 */
public interface OnExitListener {
    void onExit();
}
