/*
 * Binds friend-request rows in a RecyclerView, each showing a requester's avatar, nickname,
 * message and an accept button. The adapter reads straight from the list it was given, so the
 * owner must call a notify method after changing that list. Button clicks go to the single
 * registered listener along with the row's current position. The adapter itself changes no data.
 */
package com.valdevan.faceim.relation.applications;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.relation.R;
import com.valdevan.faceim.service.im.user.RequestUser;

import java.util.List;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder> {

    public void setOnAcceptApplicationListener(OnAcceptApplicationListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    /**
     * Optional; when null, accept clicks do nothing.
     */
    private OnAcceptApplicationListener acceptListener;

    /**
     * Same list object the constructor received, not a copy; getItemCount and binding both read it
     * directly.
     */
    private List<RequestUser> requestUsers;

    ApplicationAdapter(List<RequestUser> requestUsers) {
        this.requestUsers = requestUsers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_application_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Returns early when holder.getAdapterPosition() yields NO_POSITION, leaving the row's previous content in
        // place.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        final RequestUser requestUser = requestUsers.get(position);
        holder.nicknameView.setText(requestUser.getNickName());
        Glide.with(holder.itemView)
                .load(requestUser.getAvtUrl())
                .apply(new RequestOptions().circleCrop()
                        .placeholder(R.drawable.global_default_portrait)
                        .error(R.drawable.global_default_portrait)).into(holder.userFigure);
        // Only an action of 0 leaves the button clickable; any other value, such as 1 after
        // acceptance, disables it.
        holder.acceptButton.setEnabled(requestUser.getAction() == 0);
        // The label follows the enabled state just set, so it reads accept for action 0 and
        // accepted otherwise.
        holder.acceptButton.setText(holder.acceptButton.isEnabled() ? R.string.accept : R.string.accepted);
        // Null or empty request text falls back to the default application message.
        if (!TextUtils.isEmpty(requestUser.getText())) {
            holder.contentView.setText(requestUser.getText());
        } else {
            holder.contentView.setText(R.string.friend_application_text);
        }
        // The click handler is reattached on every bind and reads the adapter position at click
        // time, so a row that has moved since binding reports where it is now.
        holder.acceptButton.setOnClickListener(v -> {
            if (acceptListener != null) {
                acceptListener.onAccept(requestUser, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return requestUsers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userFigure;
        TextView nicknameView;
        TextView contentView;
        Button acceptButton;

        ViewHolder(View itemView) {
            super(itemView);
            userFigure = itemView.findViewById(R.id.user_figure);
            nicknameView = itemView.findViewById(R.id.nickname);
            contentView = itemView.findViewById(R.id.content);
            acceptButton = itemView.findViewById(R.id.button);
        }
    }

    interface OnAcceptApplicationListener {
        void onAccept(RequestUser requestUser, int position);
    }

}
