/*
 * Describes one detected face in a stored photo and builds an upright head crop and fused images
 * from it. The constructor scales the face box from preview to full image coordinates and fixes a
 * square target size. decodeHead works out the crop rectangle on its first run and stores it, so
 * later decodes reuse it. getBitmap caches the head crop behind a WeakReference, and requestFusion
 * caches fused results per index, with both caches guarded by the instance lock.
 */
package com.valdevan.faceim.service.cv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class PersonMediaInfo {
    private static final String TAG = "PersonMediaInfo";
    public long                 personId;
    public boolean select;
    public long selectUid;
    public long[] uids;
    public String path;
    public Point imageSize;
    public long time;
    public Point previewSize;
    public Rect faceRect;
    public PointF[] landmarks;
    public float roll;

    private Rect            scaledRect;
    private Point targetSize;
    private boolean rotationApplied = false;
    private int rotation;
    private Rect rotatedRect;
    private WeakReference<Bitmap> cachedBitmap = new WeakReference<>(null);
    private SparseArray<WeakReference<Bitmap>> fusedBitmaps = new SparseArray<>();

    public PersonMediaInfo(long personId, boolean select, long selectUid, long[] uids, String path, Point imageSize,
                              long time, Point previewSize,
                              Rect faceRect, PointF[] landmarks, float roll) {
        this.personId = personId;
        this.select = select;
        this.selectUid = selectUid;
        this.uids = uids;
        this.path = path;
        this.imageSize = imageSize;
        this.time = time;
        this.previewSize = previewSize;
        this.faceRect = faceRect;
        this.landmarks = landmarks;
        this.roll = roll;
        // One factor, taken from the x axis only, scales all four edges, and the int casts
        // truncate. Example: imageSize.x 4000 and previewSize.x 1000 give 4.0, so faceRect (100,
        // 50, 300, 250) becomes (400, 200, 1200, 1000).
        float scale = (float) imageSize.x / previewSize.x;
        // Copying the box keeps faceRect in preview coordinates while scaledRect holds image
        // coordinates.
        scaledRect = new Rect(faceRect);
        scaledRect.left = (int) (scaledRect.left * scale);
        scaledRect.top = (int) (scaledRect.top * scale);
        scaledRect.right = (int) (scaledRect.right * scale);
        scaledRect.bottom = (int) (scaledRect.bottom * scale);

        // The head crop is a square half of MeasureService.getWidth(), the screen's width. Example:
        // 1080 gives a 540 x 540 target.
        int height = MeasureService.getInstance().getWidth() / 2;

        targetSize = new Point(height,height);
    }

    /**
     * Copies references, not contents, including the crop state and both cache holders. The copy
     * reuses the computed crop instead of working it out again, and it shares the same
     * fusedBitmaps map object.
     */
    public void copyFrom(PersonMediaInfo o) {
        personId = o.personId;
        uids = o.uids;
        select = o.select;
        selectUid = o.selectUid;
        path = o.path;
        imageSize = o.imageSize;
        time = o.time;
        previewSize = o.previewSize;
        faceRect = o.faceRect;
        landmarks = o.landmarks;
        roll = o.roll;

        scaledRect = o.scaledRect;
        targetSize = o.targetSize;
        rotationApplied = o.rotationApplied;
        rotation = o.rotation;
        rotatedRect = o.rotatedRect;
        cachedBitmap = o.cachedBitmap;
        fusedBitmaps = o.fusedBitmaps;
    }

    /**
     * When select is set, selectUid wins. Otherwise this returns the first positive uid, or
     * uids[0] if none is positive, so {0, 7, 9} gives 7 and {-3, 0} gives -3. A null or empty
     * array gives -1.
     */
    public long getUid() {
        long uid;
        if (select) {
            uid = selectUid;
        } else if (uids != null && uids.length != 0) {
            uid = uids[0];
            for (long u: uids) {
                if (u > 0) {
                    uid = u;
                    break;
                }
            }
        } else {
            uid = -1;
        }
        return uid;
    }

    /**
     * The lock stops two threads from decoding at once. A collected or never-decoded bitmap is
     * decoded again, and a failed decode returns null, which is wrapped and retried on the next
     * call.
     */
    public synchronized Bitmap getBitmap() {
        Bitmap bitmap = cachedBitmap.get();
        if (bitmap == null) {
            bitmap = decodeHead(targetSize);
            cachedBitmap = new WeakReference<>(bitmap);
        }
        return bitmap;
    }

    /**
     * A live cached fusion is returned at once on the caller's thread. A miss runs on the thread
     * pool: it takes the head crop through getBitmap, which takes this lock, and then fuses it, so
     * the callback may arrive on another thread.
     */
    public synchronized void requestFusion(int index, final Cluster.IFusionCallback callback) {
        WeakReference<Bitmap> ref = fusedBitmaps.get(index);
        final Bitmap bitmap;
        if (ref != null) {
            bitmap = ref.get();
        } else {
            bitmap = null;
        }

        if(bitmap != null) {
            // The cache keeps only the bitmap, so a hit reports null for both paths.
            callback.onSuccess(null, null, bitmap);

            return;
        }
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap head = getBitmap();
                Cluster.Request.create(new Cluster.ICallback() {
                }).getController().fuse(index, head, new Cluster.IFusionCallback() {
                    @Override
                    public void onSuccess(String pathA, String pathB, Bitmap bitmap) {
                        // The SparseArray is not thread-safe, so the write takes the same lock as
                        // the read above, and the caller's callback runs after that lock is
                        // released.
                        synchronized (PersonMediaInfo.this) {
                            fusedBitmaps.put(index, new WeakReference<>(bitmap));
                        }
                        callback.onSuccess(pathA, pathB, bitmap);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        callback.onFailure(errorCode);
                    }
                });
            }
        });
    }

    /**
     * The first run reads the EXIF rotation and turns the scaled face box into displayed
     * orientation. It enlarges the box and fits it to the target aspect ratio, then stores the box
     * turned back by 360 - rotation with rotationApplied set. Later runs skip all of this and turn
     * the stored box forward again.
     */
    private Bitmap decodeHead(Point size) {
        Rect rect;
        int rotation;
        if (rotationApplied) {
            rotation = this.rotation;
            rect = HeadBitmapTool.rotateRect(rotatedRect.width(), rotatedRect.height(), rotation, rotatedRect);
        } else {
            rotation = HeadBitmapTool.getExifRotation(path);
            rect = HeadBitmapTool.rotateRect(imageSize.x, imageSize.y, rotation, scaledRect);
            Point rotatedSize = HeadBitmapTool.rotatePoint(imageSize, rotation);
            HeadBitmapTool.expandRect(rect, rotatedSize, 0.5f, 0.5f, rotation, 0.5f);

            float ratioWidth = (float) size.x / rect.width();
            float ratioHeight = (float) size.y / rect.height();
            // The box grows further only when the target exceeds it on both axes. Example: a 540 x
            // 540 target and a 200 x 300 box give ratios 2.7 and 1.8, so 0.8 is passed for both
            // growth factors.
            if (ratioWidth > 1.0f && ratioHeight > 1.0f) {
                float ratio = Math.min(ratioWidth, ratioHeight) - 1.0f;
                HeadBitmapTool.expandRect(rect, rotatedSize, ratio, ratio, 0, 0);
            }
            Point rotatedTargetSize = HeadBitmapTool.rotatePoint(size, rotation);
            HeadBitmapTool.cropToRatio(rect, (float) rotatedTargetSize.x / rotatedTargetSize.y, rotatedSize);
            this.rotation = rotation;
            rotatedRect = HeadBitmapTool.rotateRect(rect.width(), rect.height(), 360 - rotation, rect);
            rotationApplied = true;
        }

        // Any decode failure is logged and gives null, and the stored box stays set for the next
        // attempt.
        try {
            return decodeRegion(size, rotation, rect, path);
        } catch (Exception e) {
            Log.e(TAG, "decode error:" + size);
            return null;
        }
    }

    /**
     * The sample size keeps the decoded region near twice the target width. Example: a 540 target
     * and a 2000-wide region give 540 / 2000 / 2 = 0.135, and 1 + (int) 7.4 = 8. A region no wider
     * than twice the target keeps 1.
     */
    private static Bitmap decodeRegion(Point targetSize, int rotation, Rect region, String path) throws IOException {
        int sampleSize = 1;
        float ratioWidth = (float) targetSize.x / (float) region.width() / 2.0f;
        if (ratioWidth < 1.0f) {
            sampleSize = 1 + (int) (1.0f / ratioWidth);
        }

        BitmapRegionDecoder decoder;
        decoder = BitmapRegionDecoder.newInstance(path, false);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = sampleSize;

        Bitmap bitmap;
        try {
            bitmap = decoder.decodeRegion(region, bmOptions);
        } finally {
            // The finally block frees the decoder's resources even when decodeRegion throws.
            decoder.recycle();
        }

        // Pixels are decoded in file orientation, so they are rotated by the EXIF angle to stand
        // upright.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }

        return bitmap;
    }
}
