/*
 * Holds one account row, showing its name and reporting taps by position. The click listener is
 * set once in the constructor and reads the position field when tapped, so bind must update that
 * field each time the holder is reused for another row.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * @ClassName FqAccountViewHolder
 * @Description 账号列表 ViewHolder
 */
public class FqAccountViewHolder extends RecyclerView.ViewHolder {

    private FqAccountAdapter.ItemClickListener clickListener;
    private int position;
    private TextView accountTv;

    public FqAccountViewHolder(View itemView, FqAccountAdapter.ItemClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });
        accountTv = itemView.findViewById(ResourceUtils.getResourceId("fq_account_tv", "id"));
    }

    public void bind(String item, int position) {
        this.position = position;
        accountTv.setText(item);
    }
}
