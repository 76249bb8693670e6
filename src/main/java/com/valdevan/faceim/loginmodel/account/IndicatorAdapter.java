/*
 * Renders a row of indicator dots in a RecyclerView, one dot per counted item, with the dot at the
 * selected position given a different background from the rest. Callers set the count and the
 * selected position. No method here notifies the RecyclerView of a change, so the caller must
 * trigger a refresh after setCount, setSelectedPosition or decrementCount before the dots update.
 */
package com.valdevan.faceim.loginmodel.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.loginmodel.R;

/**
 * 指示器，下面小圆圈的创建
 */
public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder> {

    private int count;
    private int selectedPosition;

    private Context context;

    IndicatorAdapter(Context context) {
        this.context = context;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Shrinks the dot count by one, for example from 3 to 2, so getItemCount reports one fewer dot
     * on the next layout.
     */
    public void decrementCount() {
        count--;
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.indicator_item, parent, false);
        return new IndicatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        // The dot whose position equals selectedPosition gets bg_indicator, and every other dot
        // gets bg_indicator_selector. With a count of 3 and selected position 1, dots 0 and 2 use
        // bg_indicator_selector.
        if (selectedPosition == position) {
            holder.indicatorView.setBackground(context.getDrawable(R.drawable.bg_indicator));
        } else {
            holder.indicatorView.setBackground(context.getDrawable(R.drawable.bg_indicator_selector));
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        private final View indicatorView;

        IndicatorViewHolder(View itemView) {
            super(itemView);

            // The dot view is looked up once per holder, so binding only has to swap its
            // background.
            indicatorView = itemView.findViewById(R.id.indicator);
        }
    }
}
