package com.talvemex.fqgamesdk.login;

import android.view.View;

class LoginActivity$4 implements View.OnClickListener
{
    LoginActivity activity;

    @Override
    public void onClick(View v)
    {
        activity.initPresenter();
    }
}
