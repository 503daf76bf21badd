/*
 * The auto-login presenter type; its only entry point is the onFinish it inherits from Finishable.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.Finishable;

public interface AutoLoginPresenter extends Finishable {}
