package com.talvemex.fqgamesdk.login.second.select;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 账号列表适配器
 */
public class AccountAdapter extends RecyclerView.Adapter {

    /**
     * Must be set before any row is clicked. The click handlers call it without a null check.
     */
    AccountAdapter.OnItemActionListener listener;
    /**
     * 账号点击及删除账号事件
     */
    interface OnItemActionListener {
        void onItemRemoveClicked(int position);
        void onItemClicked(int position);
    }

}
