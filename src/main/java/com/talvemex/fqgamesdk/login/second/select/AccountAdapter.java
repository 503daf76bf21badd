/*
 * Shows saved accounts in a RecyclerView, one account text per row. A tap on a row or on its
 * delete icon is reported to OnItemActionListener with the row position. The adapter keeps the
 * caller's List reference, so the owner controls the contents and when the list is rebuilt.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import java.util.List;

/**
 * 账号列表适配器
 */
public class AccountAdapter extends RecyclerView.Adapter {

    /**
     * Every row calls this listener, so it must be non-null before the first tap.
     */
    AccountAdapter.OnItemActionListener listener;
    private List<AccountInfo> accounts;

    /**
     * 账号点击及删除账号事件
     */
    interface OnItemActionListener {
        void onItemRemoveClicked(int position);
        void onItemClicked(int position);
    }

    AccountAdapter(List<AccountInfo> accounts, OnItemActionListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ViewHolder is an empty anonymous subclass that holds only itemView, so
        // onBindViewHolder repeats findViewById on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(ResourceUtils.getContext()).inflate(ResourceUtils.getResourceId("item_account", "layout"), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView accountTv = holder.itemView.findViewById(ResourceUtils.getResourceId("account_tv", "id"));
        accountTv.setText(accounts.get(position).getAccount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time. For example, a tap on the third row
                // sends 2, which the owner uses as an index into the same list.
                listener.onItemClicked(position);
            }
        });
        holder.itemView.findViewById(ResourceUtils.getResourceId("delete_iv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemRemoveClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}
