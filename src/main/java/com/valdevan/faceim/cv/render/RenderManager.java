/*
 * Builds the face-rendering view handed out for a render request. createController first makes
 * sure the external-storage write permission is held. attachController then removes the view of
 * any earlier controller from its parent and returns a new Controller whose InnerRenderView wraps
 * an EffectImageView. Loading decodes the background on the ThreadPoolService pool and then either
 * posts the scene setup to the main thread with a default face, or asks the PersonMediaInfo for a
 * fused face and sets the scene up in that callback. Only a weak reference to the newest render
 * view is kept, so detachView works while that view is still reachable and does nothing after it
 * has been collected.
 */
package com.valdevan.faceim.cv.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.cv.PersonMediaInfo;
import com.valdevan.faceim.service.cv.RenderView;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class RenderManager {
    private final Context mContext;
    /**
     * Bound to the main looper, so posted work runs on the UI thread, where the image view is
     * touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so the manager does not keep the last render view alive; replaced on each
     * attachController.
     */
    private WeakReference<RenderView.IRenderView> viewRef;

    public RenderManager(Context context) {
        mContext = context;
    }

    private class Controller implements RenderView.IController {
        private RenderView.IRenderView renderView = new InnerRenderView();

        @Override
        public RenderView.IRenderView getRenderView() {
            return renderView;
        }
    }

    private class InnerRenderView implements RenderView.IRenderView {
        private EffectImageView imageView = new EffectImageView(mContext);

        @Override
        public View getView() {
            return imageView;
        }

        @Override
        public void load(@NonNull final String scenePath, final PersonMediaInfo mediaInfo,
                         final int backgroundResId, final RenderView.ILoadCallback callback) {
            ThreadPoolService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Decoded on the pool thread; null when backgroundResId is not positive, in
                    // which case the view's background is left as it is.
                    final Bitmap background = loadResourceBitmap(mContext, backgroundResId);
                    if (mediaInfo == null) {
                        // With no media to fuse, the built-in default face drawable is used, and
                        // the scene is set up on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap face = drawableToBitmap(mContext.getDrawable(R.drawable.default_face));
                                if (background != null) {
                                    imageView.setBackground(background);
                                }
                                imageView.loadScene(scenePath);
                                imageView.setFaceBitmap2(face);
                                callback.onSuccess();
                            }
                        });
                    } else {
                        // The background is set before the scene loads and the face after it, the
                        // same order as the default-face branch; a fusion error reaches the caller
                        // only as onLoadFailed, without the error code.
                        mediaInfo.requestFusion(1, new Cluster.IFusionCallback() {
                            @Override
                            public void onSuccess(String tag, String resultPath, Bitmap face) {
                                if (background != null) {
                                    imageView.setBackground(background);
                                }
                                imageView.loadScene(scenePath);
                                // The view gets its own immutable ARGB_8888 copy rather than the
                                // bitmap the fusion callback passed in.
                                imageView.setFaceBitmap2(face.copy(Bitmap.Config.ARGB_8888, false));
                                callback.onSuccess();
                            }

                            @Override
                            public void onFailure(int err) {
                                callback.onLoadFailed();
                            }
                        });
                    }
                }
            });
        }
    }

    public RenderView.IController createController(ICvService.IRequest request) {
        final ICvService.IRequest _request = request;
        // The request's callback must be a RenderView.ICallback, or this cast throws
        // ClassCastException before any permission check.
        final RenderView.ICallback callback = (RenderView.ICallback) request.getCallback();
        if (!AndPermission.hasPermissions(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {

            AndPermission.with(mContext)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            attachController(_request);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            callback.onRenderDone();
                        }
                    })
                    .start();
            // Without the permission no controller exists yet, so the caller gets null; a later
            // grant calls attachController, and a denial calls onRenderDone.
            return null;
        }
        return attachController(_request);

    }

    private RenderView.IController attachController(ICvService.IRequest request) {
        // Removes the previous render view from its parent before the new controller replaces
        // viewRef.
        detachView();
        Controller controller = new Controller();
        viewRef = new WeakReference<>(controller.renderView);
        return controller;
    }

    public void detachView() {
        if (viewRef != null) {
            RenderView.IRenderView renderView = viewRef.get();
            if (renderView != null) {
                View view = renderView.getView();
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (null != viewGroup) {
                    viewGroup.removeView(view);
                }
            }
        }
    }

    private static Bitmap loadResourceBitmap(Context context, int resId) {
        // A non-positive id means no background; for example, 0 returns null without touching
        // resources.
        if (resId <= 0) {
            return null;
        }
        InputStream in = context.getResources().openRawResource(resId);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // decodeStream returns null for resources that are not encoded images, such as XML
        // drawables, which are then rendered through drawableToBitmap and are not flipped.
        if (bitmap == null) {
            bitmap = drawableToBitmap(context.getDrawable(resId));
        } else {
            // flip vertically
            Matrix matrix = new Matrix();
            // Scaling y by -1 mirrors the rows: for a 100x50 bitmap, row 0 ends up as row 49, with
            // width and height unchanged.
            matrix.postScale(1f, -1f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not a copy.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bim = (BitmapDrawable) drawable;
            if (bim.getBitmap() != null) {
                return bim.getBitmap();
            }
        }
        Bitmap bitmap;
        // A drawable without intrinsic size, such as a plain ColorDrawable reporting -1, is drawn
        // into a 1x1 bitmap; otherwise the bitmap matches the intrinsic size.
        if (drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // A drawable draws within its bounds, so they are set to the whole canvas before drawing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
