/*
 * RecyclerView that lays users out in a four-column vertical grid. setUsers builds a new adapter
 * over the given list: it inflates one UserItemLayout per cell and passes taps on to IOnItemClick
 * by adapter position. The adapter keeps a reference to the caller's list rather than a copy, so
 * changes to that list show after notifyChanged rebinds every cell.
 */
package com.valdevan.faceim.chat.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.service.im.user.User;

import java.util.List;

public class UserLayout extends RecyclerView {
    private final LayoutInflater inflater;

    private RecyclerView.Adapter adapter;

    public UserLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);

        // With 4 columns, 6 users fill one full row plus 2 cells of a second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        setLayoutManager(gridLayoutManager);
    }

    void setUsers(final List<User> users, final IOnItemClick click) {
        adapter = new Adapter() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The cast requires the item layout's root element to be a UserItemLayout; any
                // other root type throws ClassCastException.
                UserItemLayout itemLayout = (UserItemLayout) inflater.inflate(R.layout.chat_setting_user_item_layout, parent, false);
                return new UserViewHolder(itemLayout);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                UserItemLayout itemLayout = ((UserViewHolder) holder).itemLayout;
                itemLayout.setUser(users.get(position));
                // The listener is replaced on every bind, so a recycled cell reports its current
                // position; for example, a holder rebound from 0 to 5 reports 5.
                itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        click.onItemClick(position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        setAdapter(adapter);
    }

    public void notifyChanged() {
        // Does nothing until setUsers has created an adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class UserViewHolder extends ViewHolder {
        private final UserItemLayout itemLayout;

        private UserViewHolder(UserItemLayout itemLayout) {
            super(itemLayout);
            this.itemLayout = itemLayout;
        }
    }

    interface IOnItemClick {
        void onItemClick(int position);
    }
}
