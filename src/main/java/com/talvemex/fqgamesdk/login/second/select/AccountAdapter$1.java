package com.talvemex.fqgamesdk.login.second.select;

import android.view.View;

/**
 * Forwards a row click at its bound position to the adapter's listener.
 */
class AccountAdapter$1 implements View.OnClickListener {
    AccountAdapter adapter;
    int position;

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClicked(position);
    }
}
