/*
 * Binds friends into an alphabet-indexed list. The indexable library asks for title rows, which
 * show an index label, and content rows, which show a friend's nickname, a round avatar and a
 * checkbox. Unless checkboxes are hidden, the checkbox mirrors the user's selected flag. The
 * nested header adapter adds a static search row, and the footer adapter hands its rows to a
 * source adapter so its items look like ordinary friend rows.
 */
package com.valdevan.faceim.chat.friend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.chat.R;

import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;
import me.yokeyword.indexablerv.IndexableFooterAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;

/**
 * Function: 好友列表adapter
 */
public class FriendAdapter extends IndexableAdapter<IndexableUser> {
    /**
     * Shared by all content rows: avatars are circle-cropped and fall back to the default portrait
     * when Glide reports a load error.
     */
    private static final RequestOptions portraitOptions = new RequestOptions()
            .error(R.drawable.global_default_portrait)
            .circleCrop();

    /**
     * When true, content rows hide their checkbox; it starts false and only hideCheckboxes sets
     * it.
     */
    private boolean selectMode;

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_indexable_label, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_indexable_user, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.labelView.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, IndexableUser user) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The checkbox's selected state is refreshed only in the visible branch; a hidden checkbox
        // keeps whatever state the recycled view had.
        if (selectMode) {
            itemHolder.checkBox.setVisibility(View.GONE);
        } else {
            itemHolder.checkBox.setVisibility(View.VISIBLE);
            itemHolder.checkBox.setSelected(user.isSelected());
        }
        itemHolder.nicknameView.setText(user.getNickName());
        // Calling into() on a recycled ImageView replaces its earlier load, so the row ends with
        // this friend's avatar.
        Glide.with(itemHolder.itemView)
                .load(user.getAvtUrl())
                .apply(portraitOptions)
                .into(itemHolder.avatarView);
    }

    /**
     * Sets the flag without refreshing, so rows bound earlier keep their checkbox until rebound;
     * call it before data is shown. Nothing sets the flag back to false.
     */
    public void hideCheckboxes() {
        this.selectMode = true;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        TitleViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.label);
        }
    }

    /* User information*/
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameView;
        ImageView avatarView;
        ImageView checkBox;

        ItemViewHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname);
            avatarView = (ImageView) itemView.findViewById(R.id.user_figure);
            checkBox = (ImageView) itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * Footer section whose rows are created and bound by the given source adapter, so footer items
     * render like friend rows.
     */
    static class SimpleFooterView<T extends IndexableEntity> extends IndexableFooterAdapter<T> {
        private IndexableAdapter<T> sourceAdapter;

        SimpleFooterView(IndexableAdapter<T> adapter, String tag, String title, List<T> datas) {
            super(tag, title, datas);
            sourceAdapter = adapter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return sourceAdapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, T t) {
            sourceAdapter.onBindContentViewHolder(holder, t);
        }

        @Override
        public int getItemViewType() {
            // Kept apart from the header's Integer.MAX_VALUE - 2 so header and footer rows get
            // different holders.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Header section that inflates header_friend_list for each data item; the items themselves are
     * never read.
     */
    static class SimpleHeaderAdapter<T> extends IndexableHeaderAdapter<T> {
        SimpleHeaderAdapter(String tag, String title, List<T> datas) {
            super(tag, title, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new SearchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_friend_list, parent, false));
        }

        @Override
        public int getItemViewType() {
            return Integer.MAX_VALUE - 2;
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, T item) {
            // The search header has nothing to bind.
        }

        /**
         * Holds no views because the search layout needs no binding.
         */
        static class SearchViewHolder extends RecyclerView.ViewHolder {
            SearchViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
