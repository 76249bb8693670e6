/*
 * Shows a person's portrait in a reusable view in one of three ways: a PersonMediaInfo bitmap
 * built on a thread pool, an image URL loaded by Glide, or a background resource used as a
 * placeholder. Every request increments loadSerial and remembers the new value. An asynchronous
 * result is applied only if loadSerial still equals that value, so once the view is rebound to
 * another item, results from earlier requests are dropped. Bitmap results are posted back to the
 * main looper before they touch the view.
 */
package com.valdevan.faceim.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

@SuppressLint("AppCompatCustomView")
public class HeadImageView extends ImageView {
    /**
     * Dark colours shown behind a media item while its bitmap loads; the item position picks one
     * by modulo, so position 8 gets index 2.
     */
    private static final int[] backgroundPalette = {
            Color.parseColor("#3D3535"),
            Color.parseColor("#2D3537"),
            Color.parseColor("#262B34"),
            Color.parseColor("#352F36"),
            Color.parseColor("#302229"),
            Color.parseColor("#232A27")
    };
    /**
     * Main-thread handler, needed because InfoRunnable builds the bitmap on a pool thread while
     * views may only change on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Target imageTarget = new Target();
    /**
     * Generation counter shared by all three setters and both async callbacks; it starts at -1, so
     * the first request gets 0.
     */
    private int loadSerial = -1;
    private int position = -1;

    public HeadImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setMediaInfo(int p, PersonMediaInfo info) {
        // Invalid input leaves the previous content and the counter untouched and only requests a
        // redraw.
        if (p < 0 || info == null) {
            invalidate();
            return;
        }
        this.position = p;
        setImageBitmap(null);
        setBackgroundColor(backgroundPalette[p % backgroundPalette.length]);
        int count = ++loadSerial;
        ThreadPoolService.getInstance().execute(new InfoRunnable(info, count));
    }

    public void setImageUrl(int p, String url) {
        if (p < 0 || url == null) {
            return;
        }
        this.position = p;
        int count = ++loadSerial;
        setImageResource(R.drawable.global_default_portrait);
        setBackground(null);
        // With an empty URL the default portrait stays as the final image.
        if (!url.equals("")) {
            // The single shared Glide target carries the generation of the latest URL request, so
            // setResource can reject loads started earlier.
            imageTarget.count = count;
            Glide.with(getContext()).load(url).into(imageTarget);
        }
    }


    public void setPlaceholder(int p, int resId) {
        this.position = p;
        // Bumping the counter without starting a new load invalidates whatever is still pending.
        ++loadSerial;
        setImageBitmap(null);
        setBackgroundResource(resId);
    }

    private class InfoRunnable implements Runnable {
        private final PersonMediaInfo mediaInfo;
        private final int count;

        private InfoRunnable(PersonMediaInfo mediaInfo, int count) {
            this.mediaInfo = mediaInfo;
            this.count = count;
        }

        @Override
        public void run() {
            final Bitmap bitmap = mediaInfo.getBitmap();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A later setter call has moved loadSerial on, which means this bitmap belongs
                    // to an earlier binding and is discarded.
                    if (count == loadSerial) {
                        setScaleType(ScaleType.FIT_XY);
                        setImageBitmap(bitmap);
                        setBackground(null);
                    }
                }
            });
        }
    }

    private class Target extends DrawableImageViewTarget {
        private int count;

        private Target() {
            super(HeadImageView.this);
        }

        @Override
        protected void setResource(@Nullable Drawable resource) {
            if (count == loadSerial) {
                setScaleType(ScaleType.CENTER_CROP);
                super.setResource(resource);
            }
        }
    }
}
