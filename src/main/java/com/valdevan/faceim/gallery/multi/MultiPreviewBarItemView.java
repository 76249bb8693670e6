/*
 * Draws one thumbnail in the preview strip, measured square from its height, with an optional
 * translucent overlay for items marked for removal and a border for the highlighted item. As in
 * the grid cells, the image load waits until both a path and a measured size exist, and clear
 * re-arms it when the view is rebound.
 */
package com.valdevan.faceim.gallery.multi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.gallery.R;
import com.valdevan.faceim.service.measure.MeasureService;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class MultiPreviewBarItemView extends ImageView {
    private final Paint paint = new Paint();

    private String path;
    /**
     * Starts true, but the adapter sets it on every attach.
     */
    private boolean selected = true;
    private boolean pendingRemove = false;
    private boolean measured = false;
    private boolean loaded = false;

    public MultiPreviewBarItemView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.colorPrimary1));
        paint.setStrokeWidth(MeasureService.getInstance().dpToPx(2.0F));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is reused for the width, so each thumbnail is as wide as the strip row
        // is tall.
        int newHeightMeasure = View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.EXACTLY);
        super.onMeasure(newHeightMeasure, newHeightMeasure);

        if (!measured && getMeasuredWidth() != 0) {
            measured = true;
        }

        loadImage();
    }

    /**
     * Only re-arms loading; the highlight and the removal mark are set separately by the adapter.
     */
    void clear() {
        loaded = false;
    }

    void load(String path) {
        this.path = path;
        loadImage();
    }

    /**
     * The image is decoded at the view's measured size and centre-cropped, with the view itself as
     * the target.
     */
    private void loadImage() {
        if (!measured || loaded) {
            return;
        }
        loaded = true;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        RequestOptions options = new RequestOptions().override(width, height).centerCrop();
        Glide.with(MultiPreviewBarItemView.this).load(new File(path)).apply(options).into(MultiPreviewBarItemView.this);
    }

    void setSelect(boolean select) {
        selected = select;
        invalidate();
    }

    void setPendingRemove(boolean set) {
        pendingRemove = set;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The overlay is drawn after the image and before the border, so the border stays fully
        // visible on a marked item.
        if (pendingRemove) {
            canvas.drawColor(-2130706433); // 暂时不保存
        }
        // Four lines along the edges, using the paint's colour and its 2 dp stroke, form the
        // highlight frame.
        if (selected) {
            canvas.drawLine(0, 0, width, 0, paint);
            canvas.drawLine(0, 0, 0, height, paint);
            canvas.drawLine(width, 0, width, height, paint);
            canvas.drawLine(0, height, width, height, paint);
        }
    }
}
