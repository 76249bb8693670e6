/*
 * Adapter that draws one card per SlaveUserInfo with a name, price, avatar, arrest button and
 * report link, forwarding both taps to arrestListener, which must be set before a card is tapped.
 * setUserInfos keeps the given list itself rather than a copy, so clear empties the caller's list
 * as well; in CameraArrestSlaveView that list can be userList. Base-type entries load their avatar
 * from a URL through Glide, and faceid entries show their tmpAvatar bitmap in grayscale.
 */
package com.valdevan.faceim.slavegame.view.camerascanpager;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.request.SlaveNetReqBase;
import com.valdevan.faceim.slavegame.utils.SlaveGameDataCalculateHelper;
import com.valdevan.faceim.style.CircleImageView;
import com.valdevan.faceim.style.CommonStyle;

import java.util.ArrayList;
import java.util.List;

public class CameraScanSlaveAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CameraScanSlaveAdapter";

    /**
     * The list being shown; after setUserInfos it is the caller's own list object.
     */
    private List<SlaveUserInfo> userInfos = new ArrayList<>();

    /**
     * Redraws one card; position is an index into the list last passed to setUserInfos.
     */
    public void refreshItem(int position){
        notifyItemChanged(position);
    }

    private Context context;
    private IOnArrestSlaveLsn arrestListener;

    CameraScanSlaveAdapter(Context context) {
        this.context = context;
    }

    public void setUserInfos(List<SlaveUserInfo> users) {
        Log.d(TAG, "setUserInfos -> " + users.size());
        this.userInfos = users;
        notifyDataSetChanged();
    }

    public void clear() {
        userInfos.clear();
        notifyDataSetChanged();
    }

    public void setArrestListener(IOnArrestSlaveLsn arrestListener) {
        this.arrestListener = arrestListener;
    }

    @NonNull
    @Override
    public CameraScanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_camera_scan_slave_item, parent, false);
        CameraScanViewHolder viewHolder = new CameraScanViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        CameraScanViewHolder holder = (CameraScanViewHolder) holder1;
        SlaveUserInfo userInfo = userInfos.get(position);
        String nickName;
        // The label prefers alias, then nickname, then the unregistered text when both are empty.
        if (TextUtils.isEmpty(userInfo.base.alias)) {
            nickName=userInfo.base.nickname;
        } else {
            nickName=userInfo.base.alias;
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = context.getResources().getString(R.string.slave_unregister);
        }
        holder.nameView.setText(nickName);
        String price ;
        // Entries without game data show a price of 0.
        if (userInfo.game != null) {
            price = String.format(context.getResources().getString(R.string.slave_price), userInfo.game.price);
        } else {
            price = String.format(context.getResources().getString(R.string.slave_price),0);
        }
        holder.priceView.setText(price);
        boolean isSave = SlaveGameDataCalculateHelper.isSaved(userInfo);
        // The button is live only for someone who is not already a slave, not counted as saved by
        // SlaveGameDataCalculateHelper, and not the logged-in account. Otherwise it is disabled,
        // dimmed, and shows the slave_my_self or slave_already_have text.
        if (!userInfo.isSlave() && !isSave&&!userInfo.isLoginAccount()) {
            holder.arrestButton.setText(context.getResources().getString(R.string.slave_catch));
            holder.arrestButton.setTextColor(context.getResources().getColor(R.color.black));
            holder.arrestButton.setBackground(context.getResources().getDrawable(R.drawable.bg_button_arrest_style));
            holder.arrestButton.setClickable(true);
            // A fresh listener on each bind captures this position's entry, so a recycled holder
            // acts on what it now shows.
            holder.arrestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStyle.showClickFeedback(holder.arrestButton,context);
                    arrestListener.onArrestClicked(userInfo);
                }
            });
        } else {
            // Both the click flag and the listener are cleared, since a recycled holder may still
            // carry an active listener from an earlier bind.
            holder.arrestButton.setClickable(false);
            holder.arrestButton.setOnClickListener(null);
            if(userInfo.isLoginAccount()){
                holder.arrestButton.setText(context.getResources().getString(R.string.slave_my_self));
            }else{
                holder.arrestButton.setText(context.getResources().getString(R.string.slave_already_have));
            }
            holder.arrestButton.setTextColor(context.getResources().getColor(R.color.white_forty_percent));
            holder.arrestButton.setBackground(null);
        }

        // Entries of any other type set no image, so a recycled holder keeps its last avatar.
        if ((TextUtils.equals(userInfo.type, "slave_user_info_base_type"))) {
            loadAvatar(context.getApplicationContext(), holder.avatarView, userInfo.base.avt_url);
        } else if (TextUtils.equals(userInfo.type, "buy_slave_by_faceid_type")) {
            SlaveNetReqBase.BuySlaveByFaceidBean rawData = (SlaveNetReqBase.BuySlaveByFaceidBean) userInfo;
            Bitmap bitmap = BitmapService.getInstance().toGrayscale(rawData.tmpAvatar);
            holder.avatarView.setImageBitmap(bitmap);
        }
        holder.reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrestListener.onReportClicked();
            }
        });
    }

    /**
     * Shows the default portrait until the image arrives and crops the image to fill the view. The
     * application context ties the load to the app rather than to a screen.
     */
    private void loadAvatar(Context context, ImageView imageView, String imageUrl) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.global_default_portrait)
                .centerCrop();
        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    public SlaveUserInfo getUserInfo(int position) {
        return userInfos.get(position);
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    /**
     * Looks up the card's child views once so that later binds reuse them.
     */
    class CameraScanViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView priceView;
        private final Button arrestButton;
        private final TextView reportView;

        CameraScanViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            avatarView = rootView.findViewById(R.id.iv_camera_scan_slave_avatar);
            nameView = rootView.findViewById(R.id.tv_camera_scan_slave_name);
            priceView = rootView.findViewById(R.id.tv_camera_scan_slave_price);
            arrestButton = rootView.findViewById(R.id.btn_camera_scan_slave_arrest);
            reportView = rootView.findViewById(R.id.tv_camera_scan_report_error);
        }
    }

    /**
     * Callbacks from a card: the arrest button passes its entry, and the report link passes
     * nothing.
     */
    public interface IOnArrestSlaveLsn {
        void onArrestClicked(SlaveUserInfo userInfo);

        void onReportClicked();
    }
}
