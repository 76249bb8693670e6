/*
 * Builds a tab in code from two TextViews in a FrameLayout: a centred 15sp title filling the tab,
 * and a 10sp badge anchored top-end. Selection is shown only through the title colour, and the
 * badge starts hidden until setShowTips turns it on.
 */
package com.valdevan.faceim.mainscene;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevan.faceim.R;

/**
 * One tab of the main screen's bottom bar: a title, and a tips badge in the top right corner.
 */
public class TabItemLayout extends FrameLayout {
    private final TextView titleView;
    private final TextView tipsView;

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tipsView.setTextColor(ContextCompat.getColor(context, R.color.start_tab_tips_text));
        tipsView.setBackgroundResource(R.drawable.start_tab_tips);
        // 4dp in pixels, e.g. 8px at density 2. It is used as the badge's side padding and top
        // margin, and four times over (32px there) as its margin from the right edge.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tipsView.setPadding(padding, 0, padding, 0);
        // GONE rather than INVISIBLE, so a hidden badge takes no space; isShowTips reads this
        // visibility back.
        tipsView.setVisibility(GONE);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        tipsParams.topMargin = padding;
        tipsParams.rightMargin = padding * 4;
        addView(tipsView, tipsParams);
        // Called so a new tab starts with the unselected title colour.
        setSelected(false);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    /**
     * Runs the framework's selection first, then picks the title colour for the new state.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.start_tab_text_selected : R.color.start_tab_text));
    }

    public void setShowTips(boolean show) {
        tipsView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public boolean isShowTips() {
        return tipsView.getVisibility() == VISIBLE;
    }
}
