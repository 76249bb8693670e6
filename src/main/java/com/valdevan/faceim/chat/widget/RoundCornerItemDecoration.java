/*
 * Masks the four corners of each visible RecyclerView child by filling, in one solid color, the
 * area between the corner of the child's box and a quarter circle. For each corner, a square one
 * radius wide is built, a circle of diameter twice the radius in the same corner is subtracted
 * from it, and what is left is merged into a union path that is then painted. The three Path
 * fields are scratch objects that are reset at the start of each pass and between corners.
 */
package com.valdevan.faceim.chat.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Paints the area outside each child's rounded corners with a solid color.
 */
public class RoundCornerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Anti-aliased so the curved edge of each filled corner blends smoothly with the child
     * underneath.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path cornerUnionPath = new Path();
    private Path cornerRectPath = new Path();
    private Path cornerOvalPath = new Path();

    /**
     * Corner radius in pixels, which is also the side length of each corner square.
     */
    private int radius;

    public RoundCornerItemDecoration(int radius,int color) {
        this.radius = radius;
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Diameter of the corner circle. With radius 10 and a child at left 0, top 0, the square
        // spans 0..10 and the circle spans 0..20, so its arc runs from (0,10) to (10,0), and
        // subtracting the circle leaves only the sliver outside the arc.
        int width = radius * 2;
        int cnt = parent.getChildCount();
        cornerRectPath.reset();
        cornerOvalPath.reset();
        cornerUnionPath.reset();
        for (int i = 0; i < cnt; i++) {
            View child = parent.getChildAt(i);
            cornerRectPath.addRect(child.getLeft(), child.getTop(), child.getLeft() + radius, child.getTop() + radius, Path.Direction.CW);
            cornerOvalPath.addOval(child.getLeft(), child.getTop(), child.getLeft() + width, child.getTop() + width,Path.Direction.CW);
            cornerRectPath.op(cornerOvalPath, Path.Op.DIFFERENCE);
            // The union path is reset only before the loop, so it keeps the corners of every child
            // handled so far in this pass.
            cornerUnionPath.op(cornerRectPath,Path.Op.UNION);

            // The scratch paths are cleared before each corner so shapes from the previous corner
            // are not subtracted or merged a second time.
            cornerRectPath.reset();
            cornerOvalPath.reset();
            cornerRectPath.addRect(child.getRight() - radius, child.getTop(), child.getRight(), child.getTop() + radius, Path.Direction.CW);
            cornerOvalPath.addOval(child.getRight() - width, child.getTop(), child.getRight(), child.getTop() + width,Path.Direction.CW);
            cornerRectPath.op(cornerOvalPath, Path.Op.DIFFERENCE);
            cornerUnionPath.op(cornerRectPath,Path.Op.UNION);

            cornerRectPath.reset();
            cornerOvalPath.reset();
            cornerRectPath.addRect(child.getLeft(), child.getBottom() - radius, child.getLeft() + radius, child.getBottom(), Path.Direction.CW);
            cornerOvalPath.addOval(child.getLeft(), child.getBottom() - width, child.getLeft() + width, child.getBottom(),Path.Direction.CW);
            cornerRectPath.op(cornerOvalPath, Path.Op.DIFFERENCE);
            cornerUnionPath.op(cornerRectPath,Path.Op.UNION);

            cornerRectPath.reset();
            cornerOvalPath.reset();
            cornerRectPath.addRect(child.getRight() - radius, child.getBottom() - radius, child.getRight(), child.getBottom(), Path.Direction.CW);
            cornerOvalPath.addOval(child.getRight() - width, child.getBottom() - width, child.getRight(), child.getBottom(),Path.Direction.CW);
            cornerRectPath.op(cornerOvalPath, Path.Op.DIFFERENCE);
            cornerUnionPath.op(cornerRectPath,Path.Op.UNION);

            cornerRectPath.reset();
            cornerOvalPath.reset();

            // onDrawOver runs after the children have drawn, so the fill lands on top of them and
            // hides their square corners.
            c.drawPath(cornerUnionPath,paint);
        }
    }
}
