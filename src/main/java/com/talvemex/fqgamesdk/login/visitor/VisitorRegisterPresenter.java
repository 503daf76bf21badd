/*
 * Presenter contract for the visitor credential screen; start begins registration.
 */
package com.talvemex.fqgamesdk.login.visitor;

import com.talvemex.fqgamesdk.base.Finishable;

public interface VisitorRegisterPresenter extends Finishable {
    void start();
}
