/*
 * Shows the picked friends as a row of round avatars, reading directly from the list it is given.
 */
package com.valdevan.faceim.chat.friend;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.chat.R;

import java.util.List;

/**
 * Function: SelectedUserAdapter
 */
public class SelectedUserAdapter extends RecyclerView.Adapter {
    /**
     * Assigned directly in the constructor, not copied; the owner changes this list and then calls
     * notifyDataSetChanged.
     */
    private List<IndexableUser> users;

    public SelectedUserAdapter(List<IndexableUser> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder sHolder = (ViewHolder) holder;
        // Indexes by the holder's layout position rather than the position argument, and builds
        // new circle-crop options on each bind with no error image.
        Glide.with(sHolder.itemView)
                .load(users.get(sHolder.getLayoutPosition()).getAvtUrl())
                .apply(new RequestOptions().circleCrop())
                .into(sHolder.avatarView);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
