/*
 * Shows one tab: a title whose size and color switch between a selected and an unselected style,
 * plus a tip view that can be shown or hidden. The title and tip views are looked up in
 * onFinishInflate, so the view must come from an XML layout containing the ids title and tip
 * before any setter is called. Each style either sets the size at once or animates it over 100 ms,
 * while the color always changes at once.
 */
package com.valdevan.faceim.chat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;

public class TabItemView extends RelativeLayout {
    private TextView titleText;
    private View tipView;
    /**
     * Pixel sizes are computed at construction; field initializers run after super(), so
     * getContext() is already available.
     */
    int selectedTextSize = dpToPx(30);
    int normalTextSize = dpToPx(22);
    public TabItemView(@NonNull Context context) {
        super(context);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectedStyle(boolean anim) {
        if (anim) {
            setTabTextSize(true);
        } else {
            // The unit is pixels because the sizes have already been converted from dp.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        }
        titleText.setTextColor(Color.WHITE);
    }

    public void setUnselectedStyle(boolean anim) {
        if (anim) {
            setTabTextSize(false);
        } else {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
    }

    private void setTabTextSize(boolean selected) {
        // Animates between the two pixel sizes: from normal to selected when selected is true, and
        // the reverse when it is false.
        ValueAnimator animator = ValueAnimator.ofInt(
                selected ? new int[]{normalTextSize, selectedTextSize} : new int[]{
                        selectedTextSize, normalTextSize});
        animator.setDuration(100);
        animator.addUpdateListener(animation -> {
            // ValueAnimator.ofInt produces Integer values, which is why the value is cast to int.
            int size = (int) animation.getAnimatedValue();
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        });
        animator.start();

    }

    public void setTitle(String title) {
        titleText.setText(title);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = ((TextView) findViewById(R.id.title));
        tipView = findViewById(R.id.tip);
    }

    public void setTipVisible(boolean visible) {
        // GONE removes the tip from the layout instead of only making it invisible.
        tipView.setVisibility(visible?VISIBLE:GONE);
    }

    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 22dp at density 2.75 gives
        // 60.5 + 0.5 = 61 px.
        return (int) (dp * density + 0.5f);
    }
}
