/*
 * Presenter contract for the automatic visitor flow; start begins registration.
 */
package com.talvemex.fqgamesdk.login.autoregister;

import com.talvemex.fqgamesdk.base.Finishable;

public interface AutoRegisterPresenter extends Finishable {
    void start();
}
