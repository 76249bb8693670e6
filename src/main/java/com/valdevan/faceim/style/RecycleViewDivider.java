/*
 * Item decoration for a RecyclerView in a linear layout that reserves a gap after each item, below
 * it in a vertical list and to its right in a horizontal one, and paints a divider into that gap.
 * The divider comes from the theme's listDivider drawable, from a given drawable resource, or from
 * a solid colour paint, with thickness dividerSize (2 by default). getItemOffsets reserves the
 * space, and onDraw paints it across the list's padded extent.
 */
package com.valdevan.faceim.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private Paint paint;
    /**
     * Thickness in pixels, used both for the reserved gap and for the drawn divider.
     */
    private int dividerSize = 2;
    /**
     * 分割线方向
     * LinearLayoutManager.HORIZONTAL 横向分割线
     * LinearLayoutManager.VERTICAL 纵向分割线
     */
    private int orientation;

    // 初始化TypedArray并取得Drawable
    public RecycleViewDivider(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants throws.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // Reads the current theme's list divider; divider is null if the theme defines none, and
        // the draw methods then skip it.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * 自定义分割线
     *
     * @param context
     * @param orientation 列表方向
     * @param drawableId  分割线图片
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // Intrinsic width is used as the thickness for HORIZONTAL, intrinsic height otherwise.
        dividerSize = orientation == LinearLayoutManager.HORIZONTAL
                ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
    }


    /**
     * 自定义分割线
     *
     * @param context
     * @param orientation 列表方向
     * @param dividerSize 分割线高度
     * @param dividerColor 分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        // The theme drawable loaded by the chained constructor stays set, so both it and the
        // coloured rectangle are drawn in the same bounds, with the rectangle on top.
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the gap.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
// 绘制间隔
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //绘制纵向 item 分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The divider spans the list's inner width, between its left and right padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only attached children are visited, so dividers are painted only for items currently
        // laid out.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin; with bottom 120, margin 8 and
            // size 2 it covers 128 to 130.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null){
                c.drawRect(left, top, right, bottom, paint);
            }

        }
    }

    //绘制横向 item 分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Mirror of drawVertical: the divider runs the list's padded height and sits to the right
        // of each child's right margin.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null){
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
