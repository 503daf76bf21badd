/*
 * Feeds a list of account name strings into a RecyclerView, one row per entry, and forwards row
 * taps to an ItemClickListener as positions. The list is kept by reference, so the item count and
 * row contents follow whatever the caller's list holds when rows are bound.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

import java.util.List;

/**
 * @ClassName FqAccountAdapter
 * @Description 账号列表适配器
 */
public class FqAccountAdapter extends RecyclerView.Adapter<FqAccountViewHolder> {

    interface ItemClickListener {

        void onItemClick(int position);
    }

    private List<String> accounts;
    private ItemClickListener listener;

    public FqAccountAdapter(List<String> accounts, ItemClickListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public FqAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the SDK's stored context instead of the parent's, and does not attach the
        // row to the parent, as RecyclerView requires.
        return new FqAccountViewHolder(LayoutInflater.from(ResourceUtils.getContext()).inflate(ResourceUtils.getResourceId("item_fq_account", "layout"), parent, false), listener);
    }

    @Override
    public void onBindViewHolder(FqAccountViewHolder holder, int position) {
        holder.bind(accounts.get(position), position);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}
