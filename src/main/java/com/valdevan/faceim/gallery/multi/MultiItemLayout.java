/*
 * Draws one grid cell: a thumbnail, a numbered select tag, and video badges with a mm:ss duration.
 * The image is loaded only once the cell has a measured size, so load and onMeasure each try
 * loadImage and the first call that has both a path and a size does the load; clear re-arms it for
 * the next item when the cell is recycled. A cell marked not enabled gets a translucent overlay
 * drawn over its children and passes no taps to its listeners.
 */
package com.valdevan.faceim.gallery.multi;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.gallery.R;
import com.valdevan.faceim.service.measure.MeasureService;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MultiItemLayout extends FrameLayout {
    /**
     * Durations in milliseconds are formatted as time since the epoch, so 125,000 ms prints
     * "02:05"; hours are not part of the pattern.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss");

    static {
        // 时长格式化，不受本地时区影响
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private ImageView imageView;
    private TextView selectTag;
    private ImageView videoIcon;
    private TextView videoTime;
    private boolean selected = false;
    private boolean itemEnabled = true;

    private String path;
    private boolean measured = false;
    private boolean loaded = false;

    public MultiItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same spec is used for both dimensions, so the cell is measured as tall as it is
        // wide.
        int newWidthMeasure = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY);
        super.onMeasure(newWidthMeasure, newWidthMeasure);

        if (!measured && getMeasuredWidth() != 0) {
            measured = true;
        }

        loadImage();
    }

    void load(String path) {
        this.path = path;
        loadImage();
    }

    private void loadImage() {
        // At most one load runs per bind: loaded stays true until clear, and no load runs before a
        // real width is known.
        if (!measured || loaded) {
            return;
        }
        loaded = true;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The image is decoded at the cell's own pixel size and centre-cropped to fill the square.
        RequestOptions options = new RequestOptions().override(width, height).centerCrop();
        Glide.with(imageView).load(new File(path)).apply(options).into(imageView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.multi_item_image);
        selectTag = (TextView) findViewById(R.id.multi_item_select);
        videoIcon = (ImageView) findViewById(R.id.multi_item_video);
        videoTime = (TextView) findViewById(R.id.multi_item_video_time);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!itemEnabled) {
            canvas.drawColor(-2130706433); // 不可点击时覆盖半透明白色
        }
    }

    /**
     * Only a flag and a redraw; dispatchDraw draws the overlay, and the click wrappers check the
     * same flag.
     */
    void setItemEnable(boolean enable) {
        itemEnabled = enable;
        invalidate();
    }

    /**
     * The tag toggles the pick, and the wrapper drops taps while the cell is disabled.
     */
    void setOnSelect(final View.OnClickListener listener) {
        selectTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemEnabled) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * A tap anywhere else on the cell goes to this listener, which also ignores taps while the
     * cell is disabled.
     */
    void setOnClick(final View.OnClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemEnabled) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * Resets everything bindViewHolder sets per item, except the enabled state, which it sets on
     * every bind.
     */
    void clear() {
        loaded = false;
        resetSelectTag();
        videoIcon.setVisibility(GONE);
        videoTime.setVisibility(GONE);
    }

    ImageView getImageView() {
        return imageView;
    }

    /**
     * The index is shown as given, and callers pass the 1-based pick order.
     */
    void setSelectIndex(int index, boolean animate) {
        selectTag.setText("" + index);
        selectTag.setBackgroundResource(R.drawable.multi_select_tag_light_bg);
        selected = true;
        if (animate) {
            animateSelectTag();
        }
    }

    private void animateSelectTag() {
        int w = MeasureService.getInstance().dpToPx(27.0F);
        int h = MeasureService.getInstance().dpToPx(17.0F);
        // The pivot is set to 27 dp by 17 dp from the tag's top-left, so the pop scales about that
        // point rather than the centre.
        selectTag.setPivotX(w);
        selectTag.setPivotY(h);
        AnimateManager.playScaleAnimation(selectTag);
    }

    void resetSelectTag() {
        selectTag.setText("");
        selectTag.setBackgroundResource(R.drawable.multi_select_tag_gray_bg);
        selected = false;
    }

    /**
     * Read by hidePreview to skip cells that already show a number.
     */
    boolean isTagSelected() {
        return selected;
    }

    void showVideoInfo() {
        videoIcon.setVisibility(VISIBLE);
        videoTime.setVisibility(VISIBLE);
    }

    /**
     * Expects milliseconds, as in mediaData.duration.
     */
    void setVideoTime(long time) {
        videoTime.setText(TIME_FORMAT.format(time));
    }

    void showImageInfo() {
    }
}
