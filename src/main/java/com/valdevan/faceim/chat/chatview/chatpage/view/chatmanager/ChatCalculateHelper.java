/*
 * Sizes chat image frames and formats durations for the chat page. getImageSize turns either
 * explicit dimensions or an origin width and height into an ImageSize scaled by densityScale, and
 * applyImageSize writes that size into an ImageView's FrameLayout parameters. densityScale is
 * shared static state that setDensityScale must fill first; until then it is 0 and every computed
 * size is 0. The bitmap helpers take or render a drawable's pixels and recycle a drawable's
 * bitmap, and formatDuration renders a count of seconds as colon-separated fields.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdevan.faceim.service.log.Log;

public class ChatCalculateHelper {
    private static final int DEFAULT_HEIGHT = 148;
    private static final int MAX_SIZE = 400;
    private static final String TAG = "ChatCalculateHelper";
    /**
     * Display density divided by 2, so a density of 2 gives 1 and a density of 3 gives 1.5; every
     * frame size here is multiplied by it.
     */
    public static float densityScale;

    /**
     * 设置密度缩放倍率
     */
    public static void setDensityScale(Context context){
        float density = context.getResources().getDisplayMetrics().density;
        densityScale = density / 2f;
    }
    /**
     * 从drawable中获取bitmap
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        // A BitmapDrawable's own bitmap object is returned, so recycleBitmap on that drawable also
        // makes the returned bitmap unusable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size report -1, so they are drawn into a single pixel
        // instead.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds to the bitmap size, and they stay that way
        // after this call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Only a BitmapDrawable holding a bitmap that is not yet recycled is touched; other drawables
     * and already recycled bitmaps are left alone.
     */
    public static void recycleBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * One side is set to MAX_SIZE times densityScale and the other keeps the ratio of the two
     * arguments; with densityScale 1, (100, 400) gives width 400 and height 100, and (400, 100)
     * gives height 400 and width 100.
     */
    private static ImageSize calculateImageSize(int originWidth, int originHeight) {
        ImageSize imageSize = new ImageSize();
        if (originWidth < originHeight) {
            // frame width
            imageSize.setWidth((int) (MAX_SIZE * densityScale));
            imageSize.setHeight((int) (originWidth / (originHeight / (double) MAX_SIZE) * densityScale));
        } else {
            // frame height
            imageSize.setHeight((int) (MAX_SIZE * densityScale));
            imageSize.setWidth((int) (originHeight / (originWidth / (double) MAX_SIZE) * densityScale));
        }

        return imageSize;
    }

    public static ImageSize getImageSize(int originWidth, int originHeight, int width, int height) {
        ImageSize imageSize;
        // Origin height goes in as calculateImageSize's first argument and origin width as its
        // second, so a 200 by 800 picture gives frame width 100 and height 400 at densityScale 1;
        // with originWidth 0 the pair 400 and 148 is used, giving width 148 and height 400.
        if(width == 0 || height ==0){
            imageSize = calculateImageSize(originWidth == 0 ? MAX_SIZE : originHeight, originWidth == 0 ? DEFAULT_HEIGHT : originWidth);
        }else{
            // The ImageSize constructor takes height first, then width.
            imageSize = new ImageSize((int) (height * densityScale), (int) (width * densityScale));
        }
        Log.d(TAG, "width = " + imageSize.width + ", height = " + imageSize.height);
        return imageSize;
    }

    /**
     * The picture is center-cropped to fill exactly the given box, and a null view does nothing.
     * The cast needs the view's parent to be a FrameLayout; any other layout params type throws
     * ClassCastException.
     */
    public static void applyImageSize(ImageView imageView, ImageSize imageSize) {
        if (imageView != null) {
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = imageSize.height;
            layoutParams.width = imageSize.width;
            Log.d(TAG, "second case width = %d ,height = %d", layoutParams.width,layoutParams.height);
            Log.d(TAG,"-------------------------------------------");
            // Setting the params again is what makes the view request a new layout with the
            // changed size.
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Days appear only when non-zero, hours when non-zero or after a day field, and minutes and
     * seconds always; 75 gives "01:15", 3725 gives "01:02:05", and 0 gives "00:00".
     */
    public static String formatDuration(long duration) {
        // duration is given in seconds
        duration = duration * 1000;
        StringBuilder caption = new StringBuilder();
        long remainder = 0;
        long day = 86400000;
        long hour = 3600000;
        long minute = 60000;
        long second = 1000;
        // Days are not zero-padded, so 90061 seconds give "1:01:01:01".
        if (duration / day > 0) {
            caption.append(duration / day);
            caption.append(":");
        }
        remainder = duration % day;
        if (remainder / hour > 0) {
            if (remainder / hour > 9) {
                caption.append(remainder / hour);
            } else {
                caption.append("0");
                caption.append(remainder / hour);
            }
            caption.append(":");
        } else {
            if (caption.length() > 0) {
                caption.append(remainder / hour);
                caption.append(":");
            }
        }
        remainder %= hour;
        if (remainder / minute > 0) {
            if (remainder / minute > 9) {
                caption.append(remainder / minute);
            } else {
                caption.append("0");
                caption.append(remainder / minute);
            }
            caption.append(":");
        } else {
            caption.append("00");
            caption.append(":");
        }
        remainder = remainder % minute;
        if (remainder / second > 0) {
            if (remainder / second > 9) {
                caption.append(remainder / second);
            } else {
                caption.append("0");
                caption.append(remainder / second);
            }
        } else {
            if (caption.length() > 0) {
                caption.append("00");
            }
        }
        return caption.toString();
    }

    /**
     * Width and height in pixels; getImageSize and applyImageSize read the fields directly.
     */
    public static class ImageSize {

        private int width;
        private int height;

        ImageSize() {

        }

        /**
         * Parameter order is height then width, the reverse of the field order.
         */
        public ImageSize(int height, int width) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
