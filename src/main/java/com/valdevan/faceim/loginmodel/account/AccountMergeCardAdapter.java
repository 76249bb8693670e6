/*
 * Card adapter behind the pager in AccountMergeView. It holds the merge items, inflates one card
 * per item, and binds the two avatars plus a title naming the host. AccountMergeView reads and
 * removes items by position through it and posts the change notifications itself.
 */
package com.valdevan.faceim.loginmodel.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.loginmodel.account.bean.AccountMergeItem;

import java.util.ArrayList;
import java.util.List;

public class AccountMergeCardAdapter extends RecyclerView.Adapter
{
    /**
     * Replaced wholesale by setItems; it starts empty so the count is 0 before data arrives.
     */
    private List<AccountMergeItem> items = new ArrayList<>();

    private Context context;

    public AccountMergeCardAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Returns null only for positions at or past the end; with 3 items, pos 3 gives null.
     */
    public AccountMergeItem getItemOrNull(int pos)
    {
        if (pos < getItemCount())
        {
            return items.get(pos);
        }

        return null;
    }

    public void setItems(List<AccountMergeItem> items)
    {
        // Keeps the caller's list itself rather than a copy, so removeItemAt changes that same
        // list.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos)
    {
        bindCard((AccountMergeAdapterHolder) holder, pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return createCardHolder(parent, viewType);
    }

    @NonNull
    public AccountMergeAdapterHolder createCardHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pager_card_view, parent, false);
        return new AccountMergeAdapterHolder(view);
    }

    public void bindCard(@NonNull AccountMergeAdapterHolder holder, int pos)
    {
        AccountMergeItem item = items.get(pos);
        // Both avatars are cropped to circles.
        RequestOptions options = new RequestOptions().circleCrop();

        Glide.with(holder.hostAvatarView).load(item.hostUrl).apply(options).into(holder.hostAvatarView);
        Glide.with(holder.avatarView).load(item.slaveUrl).apply(options).into(holder.avatarView);

        String boldContent = context.getResources().getString(R.string.account_merge_scan_title);
        // The title resource is a format string that takes the host's name.
        String unBoldContent = String.format(boldContent, item.hostName);

        holder.scanTextView.setText(unBoldContent);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public AccountMergeItem getItemAt(int pos)
    {
        return items.get(pos);
    }

    /**
     * Looks the item up by position and then removes it from the list by object; the caller must
     * post the matching notify call afterwards.
     */
    public void removeItemAt(int pos)
    {
        AccountMergeItem item = items.get(pos);
        if (item != null)
        {
            items.remove(item);
        }
    }

    static class AccountMergeAdapterHolder extends RecyclerView.ViewHolder
    {
        private final ImageView avatarView;

        private final ImageView hostAvatarView;

        private final TextView scanTextView;

        AccountMergeAdapterHolder(View itemView)
        {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_account_merge_avatar);
            hostAvatarView = itemView.findViewById(R.id.iv_account_merge_host_avatar);
            scanTextView = itemView.findViewById(R.id.tv_account_merge_scan);
        }
    }
}
