/*
 * Adapts a list of game notification messages to rows showing the sender's avatar, nickname, coin
 * amount and time. getView reuses row views through a ViewHolder kept in the view tag, loads
 * avatars as circles with Glide, and formats times with ListDataFormatter. A highlight container
 * is shown only on rows whose coin amount matches the amount remembered from row 0.
 */
package com.valdevan.faceim.slavegame.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.shapeimageview.CircularImageView;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.view.ListDataFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SlaveRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Coin amount of row 0 as it was last bound; other rows are compared against it.
     */
    private int lastMoneyCount;
    private List<GameNotifyMsg> records = new ArrayList<>();
    private ListDataFormatter formatter = new ListDataFormatter();

    public SlaveRecordAdapter(Context context, List<GameNotifyMsg> records) {
        this.context = context;
        // Uses the caller's list directly, so later changes to it show up after a data-set-changed
        // notification.
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        if (null == convertView) {
            // Inflated without a parent, so the row takes no layout params from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_slave_record_item, null);
            viewHolder.avatarView = convertView.findViewById(R.id.slave_record_avatar);
            viewHolder.nameView = convertView.findViewById(R.id.slave_record_item_name);
            viewHolder.describeView = convertView.findViewById(R.id.slave_record_describe);
            viewHolder.moreFlagView = convertView.findViewById(R.id.slave_record_more_flag);
            viewHolder.timeView = convertView.findViewById(R.id.slave_record_time);
            viewHolder.containerView = convertView.findViewById(R.id.slave_record_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GameNotifyMsg record = records.get(position);

        // With row 0 at 50 coins, a row with 50 shows the container and a row with 30 hides it;
        // INVISIBLE keeps its space, so rows stay aligned.
        if (position == 0) {
            lastMoneyCount = record.moneyCount;
            viewHolder.containerView.setVisibility(View.VISIBLE);
        } else if (lastMoneyCount == record.moneyCount) {
            viewHolder.containerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.containerView.setVisibility(View.INVISIBLE);
        }
        viewHolder.nameView.setText(record.user.getNickName());
        viewHolder.describeView.setText(record.moneyCount + "金币");

        // The timestamp is taken as seconds; the L suffix makes the product a long, since
        // 3,000,000 seconds × 1000 already exceeds the int maximum of 2,147,483,647.
        Date date = new Date(record.msgTimestamp * 1000L);
        viewHolder.timeView.setText(formatter.format(date));
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(context.getDrawable(R.drawable.global_default_portrait))
                .circleCrop();
        // The application context ties the image request to the app lifecycle rather than to a
        // screen.
        Glide.with(context.getApplicationContext())
                .load(record.user.getAvtUrl())
                .apply(requestOptions)
                .into(viewHolder.avatarView);
        return convertView;
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        CircularImageView avatarView;
        TextView nameView;
        TextView describeView;
        TextView moreFlagView;
        TextView timeView;
        View containerView;
    }
}
