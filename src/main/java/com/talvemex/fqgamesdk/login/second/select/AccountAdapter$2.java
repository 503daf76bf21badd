package com.talvemex.fqgamesdk.login.second.select;

import android.view.View;

/**
 * Forwards a row's remove click at its bound position to the listener.
 */
class AccountAdapter$2 implements View.OnClickListener {
    AccountAdapter adapter;
    int position;

    @Override
    public void onClick(View v) {
        adapter.listener.onItemRemoveClicked(position);
    }
}
