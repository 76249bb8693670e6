/*
 * Listens to a bound ViewPager and redraws on each page selection. onDraw centres a row of dots
 * across the view's width, one per adapter page, drawing nothing for zero or one page.
 */
package com.valdevan.faceim.libemoj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page, the current page's dot filled darker.
 */
public class SpaceCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;
    private final float radius;
    private final float space;

    public SpaceCirclePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Radius 3dp and gap 8dp, converted to pixels with the display density; at density 2 these are
     * 6px and 16px.
     */
    public SpaceCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        space = 8 * density;
    }

    /**
     * Rebinding detaches this listener from the previous pager first. position sets the filled dot
     * right away, since onPageSelected only fires on later changes.
     */
    public void bindViewPager(ViewPager viewPager, int position) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.current = position;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count <= 1) {
            return;
        }
        // The row's total width is the dot diameters plus the gaps between them, and x starts at
        // the first dot's centre. With 3 pages, radius 6px, gap 16px and width 200px, total = 36 +
        // 32 = 68, so the centres fall at 72, 100 and 128 and both margins are 66px.
        float total = count * radius * 2 + (count - 1) * space;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#FF757575") : Color.parseColor("#FFD0D0D0"));
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + space;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
