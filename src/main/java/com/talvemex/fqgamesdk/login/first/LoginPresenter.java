/*
 * Actions the login screen forwards to its presenter, plus access to the Facebook callback manager
 * typed as Object.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.base.Finishable;

public interface LoginPresenter extends Finishable {
    void onVisitorClick();

    void onFqAccountClick();

    //line login
    void lineLogin(String token);

    //google login
    void googleLogin(String idToken);

    void facebookLogin(String uid, String token, String applicationId);

    Object getCallbackManager();
}
