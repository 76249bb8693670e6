/*
 * Adapter for a row of work-option buttons that highlights one selected position and reports taps
 * with the position and its WorkConf. Context, list, selection and listener are all injected by
 * setters. None of the setters refreshes the view, so the caller must notify the adapter after
 * changing the list or the selection. The context must be set before views are created, since
 * onCreateViewHolder inflates through it.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;
import java.util.List;

public class WorkConfigAdapter extends RecyclerView.Adapter{
    private static final String TAG = "WorkConfigAdapter";
    private Context mContext;
    private List<SlaveUserInfo.WorkConf> workConfList = new ArrayList<>();
    /**
     * -1 matches no position, so no item is highlighted until a selection is set.
     */
    private int selectedPosition = -1;
    private OnFlingPagerWorkItemClkLsn itemClickListener;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItemClickListener(OnFlingPagerWorkItemClkLsn itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list itself; the item count and binding read it directly.
     */
    public void setWorkConfList(List<SlaveUserInfo.WorkConf> workConfList) {
        this.workConfList = workConfList;
    }

    @NonNull
    @Override
    public WorkConfigViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_fling_pager_work_item, viewGroup,false);
        return new WorkConfigViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((WorkConfigViewHolder) viewHolder,position);
    }

    /**
     * Recycled holders may still carry the selected styling, so the else branch restores the
     * defaults captured when the holder was created. For example, with selectedPosition 2,
     * position 2 gets the selector background and black text. A holder that showed position 2 but
     * is rebound to position 5 returns to its original look.
     */
    public void bindItem(@NonNull WorkConfigViewHolder viewHolder, int position) {
        SlaveUserInfo.WorkConf workConf = this.workConfList.get(position);
        if (position == this.selectedPosition) {
            viewHolder.titleButton.setBackgroundResource(R.drawable.bg_button_slave_work_selector);
            viewHolder.titleButton.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            viewHolder.titleButton.setBackground(viewHolder.defaultBackground);
            viewHolder.titleButton.setTextColor(viewHolder.defaultTextColors);
        }
        viewHolder.titleButton.setText(workConf.title);
        // The listener receives the position and WorkConf captured at bind time.
        viewHolder.titleButton.setOnClickListener(v -> {
            itemClickListener.onWorkItemClick(position,workConf);
        });
    }

    @Override
    public int getItemCount() {
        return this.workConfList.size();
    }

    class WorkConfigViewHolder extends RecyclerView.ViewHolder{
        TextView titleButton;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;
        WorkConfigViewHolder(@NonNull View itemView) {
            super(itemView);
            titleButton = itemView.findViewById(R.id.btn_fling_pager_work_item);
            // Captured before any styling is applied so the unselected look can be restored later.
            defaultBackground = titleButton.getBackground();
            defaultTextColors = titleButton.getTextColors();
        }
    }

    public interface OnFlingPagerWorkItemClkLsn {
        void onWorkItemClick(int position,SlaveUserInfo.WorkConf workConf);
    }
}
