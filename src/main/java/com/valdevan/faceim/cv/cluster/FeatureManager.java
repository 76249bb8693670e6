/*
 * Runs face detection on camera preview bytes, decoded files or bitmaps, and converts the detector
 * output into HeadInfo objects with a rect, landmarks, roll and optionally a feature vector.
 * Before each detection it switches DetectorManager into verify mode, whose results carry
 * features, or cluster mode, used only to find rectangles. With rect info, detect first finds
 * rectangles on the given bitmap, then detectInRegions decodes each rectangle from the full file
 * and detects again inside it. The reusable bitmap and scratch buffers are kept between calls and
 * reused by each one.
 */
package com.valdevan.faceim.cv.cluster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.lm.camerabase.detect.CvFace;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.fucv.BytesPixelData;
import com.valdevan.faceim.cv.camera.CvFragmentDelegate;
import com.valdevan.faceim.cv.camera.CvPresenter;
import com.valdevan.faceim.cv.camera.RectChecker;
import com.valdevan.faceim.cv.camera.preview.PreviewBytes;
import com.valdevan.faceim.service.cv.HeadBitmapTool;
import com.valdevan.faceim.service.cv.HeadInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FeatureManager {
    private static final String TAG = "FeatureManager";

    /**
     * Pixel cap for a decoded region, 256 by 256. It sizes the reusable bitmap and is passed to
     * the sample-size and rotation helpers.
     */
    private static final int MAX_PIXELS = 65536;

    private final DetectorManager detectorManager;

    private Bitmap reusableBitmap;
    /**
     * Two buffers lent to rotateBitmapPixels and kept for later calls.
     */
    private int[][] scratchBuffers = new int[2][];

    public FeatureManager(DetectorManager detectorManager) {
        this.detectorManager = detectorManager;
    }

    public List<HeadInfo> detectFromCamera() {
        CvPresenter cvPresenter = CvFragmentDelegate.getInstance().getPresenter();
        PreviewBytes previewBytes = cvPresenter.getPreviewBytes();
        if (previewBytes == null) {
            return new ArrayList<>();
        }

        BytesPixelData data = new BytesPixelData(previewBytes.bytes, 0,
                previewBytes.width, previewBytes.height);
        data.mirror = cvPresenter.getCameraInfo().frontFacing;
        data.rotation = cvPresenter.getCameraInfo().orientation;

        detectorManager.enableVerifyMode();
        FaceDetectResult detectResult = detectorManager.detect(data);

        Point previewSize = cvPresenter.getPreviewSize();
        // Scale from preview-buffer to preview-size coordinates. For example, a 720x1280 buffer
        // with a 1080x1920 preview size gives 3000/2000 = 1.5. Remapped heads are reordered by
        // RectChecker and never size-filtered.
        return toHeadInfos(detectResult, true,
                (float) (previewSize.x + previewSize.y) / (previewBytes.width + previewBytes.height),
                0, true);
    }

    public List<HeadInfo> detectFromFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return new ArrayList<>();
        }
        return detect(bitmap, 0, false, null, 0);
    }

    /**
     * Without rect info, it detects on the whole bitmap and uses ratio only as the discard scale,
     * where 0 turns the size and shape filter off. With rect info, ratio maps rectangles found on
     * this bitmap into the file at bitmapPath.
     */
    public List<HeadInfo> detect(Bitmap bitmap, float ratio, boolean haveRectInfo, String bitmapPath, int rotation) {
        if (!haveRectInfo) {
            detectorManager.enableVerifyMode();
            FaceDetectResult detectResult = detectBitmap(bitmap);
            return toHeadInfos(detectResult, false, 1, ratio, true);
        } else {
            List<Rect> rects = detectRects(bitmap);
            return detectInRegions(bitmapPath, rects, new Point(bitmap.getWidth(), bitmap.getHeight()),
                    ratio, rotation);
        }
    }

    public List<Rect> detectRects(Bitmap bitmap) {
        detectorManager.enableClusterMode();
        FaceDetectResult detectResult = detectBitmap(bitmap);
        List<HeadInfo> oldRects = toHeadInfos(detectResult, false,
                1, 0, false);

        List<Rect> headRects = new ArrayList<>();
        for (HeadInfo info : oldRects) {
            headRects.add(info.rect);
        }
        return headRects;
    }

    public List<HeadInfo> detectInRegions(String bitmapPath, List<Rect> regions, Point referenceSize,
                                          float ratio, int rotation) {
        List<HeadInfo> heads = new ArrayList<>();
        for (int i = 0; i < regions.size(); i++) {
            Rect rect = regions.get(i);
            Rect targetRect = HeadBitmapTool.rotateRect(referenceSize.x, referenceSize.y,
                    rotation, rect);

            // Dividing by ratio maps the rect into file coordinates; for example, with ratio 0.25
            // a 100 px edge becomes 400 px.
            targetRect.left /= ratio;
            targetRect.top /= ratio;
            targetRect.right /= ratio;
            targetRect.bottom /= ratio;

            // Regions under 200 px on either side in file coordinates are skipped before any
            // decoding.
            if (targetRect.width() < 200 ||
                    targetRect.height() < 200) {
                continue;
            }

            int sampleSize = HeadBitmapTool.computeSampleSize(targetRect.width(), targetRect.height(), MAX_PIXELS);
            if (reusableBitmap == null) {
                // Allocated once as 1 by MAX_PIXELS, so its memory holds MAX_PIXELS ARGB pixels.
                // reconfigure throws if a sampled region needs more than that.
                reusableBitmap = Bitmap.createBitmap(1, MAX_PIXELS, Bitmap.Config.ARGB_8888);
            }
            reusableBitmap.reconfigure(targetRect.width() / sampleSize,
                    targetRect.height() / sampleSize, Bitmap.Config.ARGB_8888);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = reusableBitmap;
            options.inSampleSize = sampleSize;

            Bitmap bitmap;
            try {
                // A decoder is opened per region and recycled in finally. Any exception or a null
                // region skips that region.
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bitmapPath, false);
                try {
                    bitmap = decoder.decodeRegion(targetRect, options);
                } finally {
                    decoder.recycle();
                }
                if (bitmap == null) {
                    continue;
                }
                if (rotation != 0) {
                    HeadBitmapTool.rotateBitmapPixels(rotation, bitmap, scratchBuffers, MAX_PIXELS);
                }
            } catch (Exception ignored) {
                continue;
            }

            // A ratioToDiscard of 1/sampleSize scales detected sizes back to file pixels. For
            // example, with sampleSize 4 a face 60 px wide counts as 240 and passes the 200 check.
            detectorManager.enableVerifyMode();
            FaceDetectResult detectResult = detectBitmap(bitmap);
            List<HeadInfo> headInfos = toHeadInfos(detectResult, false,
                    1, 1 / (float) sampleSize, true);
            // Only a region with exactly one surviving face is kept. The result carries the input
            // rect in bitmap coordinates, with the feature, landmarks and roll from the crop.
            if (headInfos.size() == 1) {
                HeadInfo info = headInfos.get(0);
                heads.add(new HeadInfo(info.features, rect, info.landmarks, info.roll));
            }
        }
        return heads;
    }

    private FaceDetectResult detectBitmap(Bitmap bitmap) {
        // Copies the pixels into a heap array at 4 bytes per pixel and hands it to the detector
        // with format flag 1, where camera preview data uses 0.
        ByteBuffer networkBuffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(networkBuffer);

        BytesPixelData data = new BytesPixelData(networkBuffer.array(), 1,
                bitmap.getWidth(), bitmap.getHeight());
        return detectorManager.detect(data);
    }

    private List<HeadInfo> toHeadInfos(FaceDetectResult detectResult, boolean needRemap,
                                       float ratio, float ratioToDiscard, boolean needFeature) {
        // Feature requests take the verify count and others the face count; faces is read up to
        // that count.
        int headCount = needFeature ? detectResult.verifyResult.count : detectResult.faceCount;
        Rect[] rects = new Rect[headCount];
        float[][] features = new float[headCount][];
        PointF[][] points = new PointF[headCount][];
        float[] rolls = new float[headCount];

        for (int i = 0; i < headCount; i++) {
            CvFace position = detectResult.faces[i];

            Rect rect = new Rect(position.getFaceRect());
            if (needRemap) {
                // Scaling truncates each edge back to int.
                rect.left *= ratio;
                rect.top *= ratio;
                rect.right *= ratio;
                rect.bottom *= ratio;
            }
            rects[i] = rect;

            points[i] = position.getFacePoints();
            rolls[i] = position.getRoll();

            if (needFeature) {
                features[i] = detectResult.verifyResult.verifyInfos[i].features;
            }
        }

        if (needRemap) {
            Rect[] rects2 = new Rect[headCount];
            float[][] features2 = new float[headCount][];
            PointF[][] points2 = new PointF[headCount][];
            float[] rolls2 = new float[headCount];

            // Entry i of the result takes the source head at indices[i], so all four arrays stay
            // aligned.
            int[] indices = RectChecker.getInstance().matchRects(rects, true);
            for (int i = 0; i < headCount; i++) {
                int mappedIdx = indices[i];

                rects2[i] = rects[mappedIdx];
                features2[i] = features[mappedIdx];
                points2[i] = points[mappedIdx];
                rolls2[i] = rolls[mappedIdx];
            }

            rects = rects2;
            features = features2;
            points = points2;
            rolls = rolls2;
        }

        List<HeadInfo> headInfos = new ArrayList<>(headCount);
        for (int i = 0; i < headCount; i++) {
            // Copies are returned so heads do not share rects with the arrays. The filter applies
            // only without remap and with a nonzero ratioToDiscard; for example, a 300x200 rect at
            // ratio 1 is dropped because 1.5 exceeds 1.33.
            Rect rect = new Rect(rects[i]);
            // Discard faces that are too small or too wide once scaled back to the original size
            if (!needRemap && ratioToDiscard != 0 &&
                    (rect.width() / ratioToDiscard < 200.0F ||
                            rect.height() / ratioToDiscard < 200.0F ||
                            rect.width() / (float) rect.height() > 1.33F)) {
                continue;
            }

            float[] feature = null;
            if (needFeature) {
                feature = features[i];
            }
            PointF[] attach = points[i];
            float roll = rolls[i];
            headInfos.add(new HeadInfo(feature, rect, attach, roll));
        }
        return headInfos;
    }
}
