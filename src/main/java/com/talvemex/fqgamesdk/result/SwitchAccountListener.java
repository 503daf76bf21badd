/*
 * Single-method callback with no arguments that reports a logout through onLogout.
 */
package com.talvemex.fqgamesdk.result;

/**
 * 切换账号回调
 */
public interface SwitchAccountListener {
    void onLogout();
}
