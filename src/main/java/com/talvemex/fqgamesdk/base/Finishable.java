/*
 * Declares one hook, onFinish, for objects that can be told to finish.
 */
package com.talvemex.fqgamesdk.base;

public interface Finishable {
    public void onFinish();
}
