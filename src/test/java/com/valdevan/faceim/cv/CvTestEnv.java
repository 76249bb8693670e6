package com.valdevan.faceim.cv;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;

import com.valdevan.faceim.bitmap.BitmapServiceImp;
import com.valdevan.faceim.gallery.GalleryServiceImp;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.gallery.GalleryService;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.threadpool.ThreadPoolServiceImp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The CV service installed the way MainApplication does ("cvService"), over the stand-in servers,
 * and pictures of faces drawn for the detector.
 */
public final class CvTestEnv {

    private CvTestEnv() {
    }

    public static Application install() {
        StandInServers.start();
        Application app = ImTestEnv.install(StandInServers.setting());
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        BitmapService.getInstance().setDelegate(new BitmapServiceImp());
        CvService.getInstance().setService(new CvServiceImp(app));
        return app;
    }

    /** Shows the preview's camera fragment in an activity, visible (the phone then draws it). */
    public static FragmentActivity show(Preview.IController controller) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, controller.getCvFragment().getFragment()).commitNow();
        controller.getCvFragment().getFragment().setUserVisibleHint(true);
        return activity;
    }

    /**
     * A w x h picture on a grey-blue background with one face of the given look (0 or 1) whose
     * box is size wide at (left, top).
     */
    public static Bitmap picture(int w, int h, int look, int left, int top, int size) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(70, 90, 120));
        drawFace(canvas, look, left, top, size);
        return bitmap;
    }

    public static void drawFace(Canvas canvas, int look, float left, float top, float size) {
        drawFace(canvas, look, left, top, size, 0, 0);
    }

    /** A turned head: its eyes, brows and mouth moved by turnX of the face's width, turnY of its height. */
    public static void drawFace(Canvas canvas, int look, float left, float top, float size, float turnX, float turnY) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float h = size * 1.25f;
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(new RectF(left, top, left + size, top + h), paint);
        paint.setColor(Color.rgb(40, 30, 30));
        left += turnX * size;
        top += turnY * h;
        if (look == 0) {
            // wide dark brows and eyes high up, a wide mouth
            canvas.drawRect(left + size * 0.18f, top + h * 0.28f, left + size * 0.82f, top + h * 0.38f, paint);
            canvas.drawRect(left + size * 0.3f, top + h * 0.72f, left + size * 0.7f, top + h * 0.78f, paint);
        } else {
            // two round eyes low down and a small high nose patch
            canvas.drawCircle(left + size * 0.32f, top + h * 0.55f, size * 0.09f, paint);
            canvas.drawCircle(left + size * 0.68f, top + h * 0.55f, size * 0.09f, paint);
            canvas.drawRect(left + size * 0.45f, top + h * 0.2f, left + size * 0.55f, top + h * 0.4f, paint);
        }
    }

    /** A pixel of the drawn face's skin colour (224, 172, 140), give or take a camera's round trip. */
    public static boolean isSkin(int c) {
        return Color.red(c) > 180 && Color.green(c) > 130 && Color.blue(c) > 100 && Color.blue(c) < 170;
    }

    /** The width over the height of the box of a picture's skin-coloured pixels (the face). */
    public static float faceAspect(Bitmap picture) {
        int left = picture.getWidth(), top = picture.getHeight(), right = 0, bottom = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (isSkin(picture.getPixel(x, y))) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        return (right - left) / (float) (bottom - top);
    }

    /**
     * The phone's photo library holds these photos, newest last, read through the app's gallery
     * service. They are padded past the 50 KB under which the gallery leaves a picture out.
     */
    public static void gallery(File... photos) throws Exception {
        GalleryService.getInstance().setDelegate(new GalleryServiceImp(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < photos.length; i++) {
            try (FileOutputStream out = new FileOutputStream(photos[i], true)) {
                out.write(new byte[50 * 1024]);
            }
            ImTestEnv.library(photos[i], i + 1);
        }
    }

    public static File save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    public static boolean await(java.util.function.BooleanSupplier condition) {
        return ImTestEnv.await(condition);
    }
}
