/*
 * Binds the list of people found in the album. Each row shows a head image, a name and an action
 * button whose label depends on whether the person is the current user, has no nickname, is a
 * friend, or is not a friend. Clicks on the button and on the whole row go to one
 * OnItemClickListener together with the clicked view's id, and the listener tells them apart by
 * that id. myUid is read once in the constructor and stays 0 when no user is logged in.
 */
package com.valdevan.faceim.chat.add;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.add.entity.AlbumPersonMediaInfo;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.style.HeadImageView;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {
    /**
     * id is the clicked view's id (action button or row), info is the bound item, and position is
     * the adapter position at bind time.
     */
    interface OnItemClickListener {
        void onItemClick(int id, AlbumPersonMediaInfo info, int position);
    }
    private List<AlbumPersonMediaInfo> albums;
    private OnItemClickListener itemClickListener;

    private long myUid;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    AlbumAdapter(List<AlbumPersonMediaInfo> mediaInfos) {
        // The list is kept by reference, so changes to it show after the matching notify calls.
        this.albums = mediaInfos;
        User user = LoginApiService.getInstance().getCurrentUser();
        if(user != null){
            myUid = user.getUid();
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @NonNull
    public AlbumAdapter.ViewHolder createAlbumViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_list, parent, false);
        ViewHolder holder = new ViewHolder(contactView);
        return holder;
    }

    public void bindViewHolder(@NonNull AlbumAdapter.ViewHolder viewHolder, int position) {
        // The adapter position, not the position argument, indexes the list; NO_POSITION means the
        // holder has no current item, and the row is left unbound.
        int layoutPosition = viewHolder.getAdapterPosition();
        if (layoutPosition == RecyclerView.NO_POSITION)
            return;
        final AlbumPersonMediaInfo personMediaInfo = albums.get(layoutPosition);
        viewHolder.headImage.setMediaInfo(position, personMediaInfo);

        viewHolder.actionButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(viewHolder.actionButton.getId(),
                        personMediaInfo, layoutPosition);
            }
        });
        // On the current user's own row the button reads "my self", has a transparent background
        // and no click handler, and its text is muted; the row click set below still applies.
        if(personMediaInfo.uid == myUid){
            viewHolder.actionButton.setText(R.string.my_self);
            viewHolder.actionButton.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.actionButton.setOnClickListener(null);
            viewHolder.nameText.setText(personMediaInfo.nickname);
            viewHolder.actionButton.setTextColor(ContextCompat.getColor(viewHolder.actionButton.getContext(), R.color.colorMuted));
        }else if(TextUtils.isEmpty(personMediaInfo.nickname)) {
            viewHolder.nameText.setText("");
            viewHolder.actionButton.setBackgroundResource(R.drawable.btn_bright);
            viewHolder.actionButton.setText(R.string.friend_invite);
        } else {
            //已经添加成好友
            if(ImService.getInstance().getRelationService().isFriend(personMediaInfo.uid)){
                // A known nickname plus a friend relation gives a chat label; otherwise the label
                // is add.
                viewHolder.actionButton.setText(R.string.chat);
            }else{
                //非好友关系
                viewHolder.actionButton.setText(R.string.add);
            }

            viewHolder.nameText.setText(personMediaInfo.nickname);
            viewHolder.actionButton.setBackgroundResource(R.drawable.btn_primary);
        }
        // Every row except the user's own gets the primary text color, because recycled holders
        // may still carry the muted color from an own row.
        if(personMediaInfo.uid != myUid) {
            viewHolder.actionButton.setTextColor(ContextCompat.getColor(viewHolder.actionButton.getContext(), R.color.colorPrimary));
        }
        View.OnClickListener onClickListener = v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(viewHolder.itemView.getId(),
                        personMediaInfo, layoutPosition);
            }
        };
        // The row listener is set on every bind, including the user's own row.
        viewHolder.itemView.setOnClickListener(onClickListener);

        // The last row hides its divider: with 5 items, position 4 gives GONE and positions 0 to 3
        // give VISIBLE.
        viewHolder.divider.setVisibility(albums.size() - 1 == layoutPosition? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        HeadImageView headImage;
        TextView nameText;
        View divider;
        Button actionButton;

        public ViewHolder(final View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.name);
            actionButton = itemView.findViewById(R.id.button);
            divider = itemView.findViewById(R.id.divider);
        }
    }


}
