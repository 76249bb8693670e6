/*
 * Converts a cvlib TTDetectResult into the camera layer's FaceDetectResult, mapping points and
 * rectangles from detect-image pixels into a target view. createFaceDetectResult preallocates the
 * face and hand slots, and fillDetectResult reuses them: it copies the optional frame buffer, sets
 * the bound mask, computes a scale and centering offset from the two aspect ratios, and passes
 * those to fillFaces and fillHands, which write coordinates in place. Face verify features are
 * copied and the native result handle is carried over for later clustering.
 */
package com.lm.fucv;

import android.graphics.PointF;
import android.graphics.Rect;

import com.lm.camerabase.detect.CvBoundMask;
import com.lm.camerabase.detect.CvFace;
import com.lm.camerabase.detect.CvFaceVerify;
import com.lm.camerabase.detect.CvHand;
import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.common.TTFaceInfoBase;
import com.lm.cvlib.common.TTFaceInfoExtra;
import com.lm.cvlib.common.TTFaceVerifyInfo;
import com.lm.cvlib.common.TTHand;
import com.lm.cvlib.common.TTPoint;
import com.lm.cvlib.common.TTRect;

import java.nio.ByteBuffer;

public class DetectResultHelper {

    /**
     * Every face and hand slot gets an object up front because fillFaces and fillHands write into
     * existing PointF and Rect instances rather than allocating; the array lengths therefore cap
     * how many faces or hands a later fill may index.
     */
    public static FaceDetectResult createFaceDetectResult(int maxFaceCount, int maxHandCount) {
        FaceDetectResult faceDetectResult = new FaceDetectResult();
        faceDetectResult.boundMask = new CvBoundMask();
        faceDetectResult.faces = new CvFace[maxFaceCount];
        for (int i = 0; i < faceDetectResult.faces.length; i++) {
            faceDetectResult.faces[i] = new CvFace();
        }
        faceDetectResult.hands = new CvHand[maxHandCount];

        for (int i = 0; i < maxHandCount; i++) {
            faceDetectResult.hands[i] = new CvHand();
        }
        return faceDetectResult;
    }

    /**
     * wImage and hImage are the size the detector saw; imageWidth and imageHeight are the view the
     * coordinates are mapped into. The same detectResult can be refilled frame after frame.
     */
    public static void fillDetectResult(
            TTDetectResult result,
            ByteBuffer byteBuffer,
            FaceDetectResult detectResult,
            int maxDetectFaceCount,
            int wImage,
            int hImage,
            int imageWidth,
            int imageHeight) {
        detectResult.resultWidth = wImage;
        detectResult.resultHeight = hImage;


        if (null != byteBuffer) {

            // A direct buffer is reallocated only when the capacity changes, so same-sized frames
            // reuse one allocation.
            if (detectResult.imageBuffer == null || detectResult.imageBuffer.capacity() != byteBuffer.capacity()) {
                detectResult.imageBuffer = ByteBuffer.allocateDirect(byteBuffer.capacity());
            }

            detectResult.imageBuffer.clear();
            byteBuffer.position(0);
            // put() drains byteBuffer, leaving its position at its limit; the copy's position is
            // reset to 0 right after so readers start at the first byte.
            detectResult.imageBuffer.put(byteBuffer);

            detectResult.resultWidth = wImage;
            detectResult.resultHeight = hImage;
            detectResult.imageBuffer.position(0);

        } else if (detectResult.imageBuffer != null && detectResult.imageBuffer.capacity() > 0) {
            // With no new frame, moving the position to capacity leaves no bytes remaining, given
            // the limit is still at capacity from the clear() of the last copy, so the previous
            // frame's bytes do not read as current.
            detectResult.imageBuffer.position(detectResult.imageBuffer.capacity());

        }

        if (result.hasCvBgMask && result.cvBagMask != null) {
            // A new CvBoundMask is assigned rather than the existing one edited; its imageData
            // refers to the cvlib mask array directly, with the fixed mask size from
            // TTDetectResult.
            CvBoundMask boundMask = new CvBoundMask();
            boundMask.imageData = result.cvBagMask;
            boundMask.width = TTDetectResult.BgMask_W;
            boundMask.height = TTDetectResult.BgMsk_H;
            boundMask.offsetY = hImage;
            boundMask.offsetX = wImage;
            boundMask.hasMask = true;

            detectResult.boundMask = boundMask;
        } else {
            detectResult.boundMask.reset();
            // reset() keeps hasMask, so a mask from an earlier frame must not stay flagged.
            detectResult.boundMask.hasMask = false;
        }


        int drawWidth;
        int drawHeight;
        int hasOffsetX = 0;
        int hasOffsetY = 0;
        // The two ratios compare the aspect of the detect image with that of the view; the
        // matching side is scaled to the view and the overflowing side is centered by an offset of
        // half its excess.
        float bitimageWidth = (float) wImage / hImage;
        float bitimageHeight = (float) imageWidth / imageHeight;

        // Detect image wider than the view, so heights match. E.g. 1280x720 into 1080x1920 gives
        // drawHeight 1920, drawWidth (int)(1.7778 * 1920) = 3413, hasOffsetX (3413 - 1080) / 2 =
        // 1166.
        if (bitimageWidth > bitimageHeight) {
            drawHeight = imageHeight;
            drawWidth = (int) ((wImage * 1.0f / hImage) * drawHeight);
            hasOffsetX = (drawWidth - imageWidth) / 2;
        } else if (bitimageWidth < bitimageHeight) {
            drawWidth = imageWidth;
            drawHeight = (int) (drawWidth / (wImage * 1.0f / hImage));
            hasOffsetY = (drawHeight - imageHeight) / 2;
        } else {
            drawWidth = imageWidth;
            drawHeight = imageHeight;
        }


        // drawWidth and drawHeight go into the imageWidth and imageHeight parameters, so inside
        // fillFaces and fillHands those names mean the scaled draw size, not the view size.
        int detectFaceCount = fillFaces(detectResult, result, maxDetectFaceCount, wImage, hImage, drawWidth, drawHeight, hasOffsetX, hasOffsetY);
        detectResult.faceCount = detectFaceCount;
        if (detectResult.faceCount > 0) {
            // The reported face action comes only from the first face.
            detectResult.faceAction = result.faceInfoBases[0].getSensetimeDefAction();
        }


        int detectHandCount = fillHands(detectResult, result, wImage, hImage, drawWidth, drawHeight, hasOffsetX, hasOffsetY);
        detectResult.handCount = detectHandCount;
        if (detectResult.handCount > 0) {
            // Likewise the hand action comes from the first hand only.
            detectResult.handAction = result.hands[0].getSensetimeDefAction();
        }

        //fill Face Verify
        detectResult.verifyResult = new CvFaceVerify();
        // The verify block is rebuilt on every call and each features array is copied, so the
        // result shares no feature arrays with cvlib's TTFaceVerifyInfo objects.
        detectResult.verifyResult.count = result.faceVerify.count;
        detectResult.verifyResult.verifyInfos = new CvFaceVerify.CvFaceVerifyInfo[detectResult.verifyResult.count];
        for (int i = 0; i < result.faceVerify.count; i++) {
            CvFaceVerify.CvFaceVerifyInfo info = new CvFaceVerify.CvFaceVerifyInfo();
            TTFaceVerifyInfo verifyInfo = result.faceVerify.faceVerifies[i];

            info.features = new float[verifyInfo.features.length];
            System.arraycopy(verifyInfo.features, 0, info.features, 0, info.features.length);
            detectResult.verifyResult.verifyInfos[i] = info;
        }
        // The native handle is kept so ExFuCvDetector.runFaceCluster can pass it back to cvlib.
        detectResult.cvResultHandle = result.cvResultHandle;
    }

    private static int fillFaces(FaceDetectResult faceDetectResult,
                                 TTDetectResult result,
                                 int maxDetectFaceCount,
                                 int wImage,
                                 int hImage,
                                 int imageWidth,
                                 int imageHeight,
                                 int hasOffsetX,
                                 int hasOffsetY) {
        int faceCount = 0;
        // A null or non-zero-code result reports no faces and returns 0.
        if (result == null || result.resultCode != 0) {
            faceDetectResult.hasResult = false;
            faceDetectResult.handCount = 0;
            return faceCount;
        }
        faceDetectResult.handCount = result.faceCount;
        TTFaceInfoBase[] faceInfoBases = result.faceInfoBases;
        if (result.faceCount == 0) {
            faceDetectResult.hasResult = false;
            return faceCount;
        }
        // hasResult is true only when cvlib also produced extra face points; base points alone
        // leave it false.
        faceDetectResult.hasResult = result.faceExtraCount != 0;

        // Faces beyond maxDetectFaceCount are dropped, and faces[] must hold at least that many
        // slots; e.g. 12 detected with a cap of 10 fills faces 0 to 9 and returns 10.
        int tmpFaceCount = Math.min(maxDetectFaceCount, result.faceCount);

        for (int i = 0; i < tmpFaceCount; i++) {

            TTPoint[] ttPoints = faceInfoBases[i].points_array;

            PointF[] points = faceDetectResult.faces[i].getFacePoints();

            // Copying stops at the shorter of the two point arrays, so neither side is overrun.
            int tmpPointCount = Math.min(ttPoints.length, points.length);

            TTFaceInfoExtra extra = result.faceInfoExtras[i];
            TTFaceInfoBase base = result.faceInfoBases[i];

            // Extra points are filled only for faces below faceExtraCount. The CvFace point counts
            // must fit both the cvlib arrays and the CvFace arrays.
            if (extra != null && i < result.faceExtraCount) {

                PointF[] eyebrowPointsLeft = faceDetectResult.faces[i].eyebrowLeftPoints;
                PointF[] eyebrowPointsRight = faceDetectResult.faces[i].eyebrowRightPoints;
                PointF[] eyePointsLeft = faceDetectResult.faces[i].eyeLeftPoints;
                PointF[] eyePointsRight = faceDetectResult.faces[i].eyeRightPoints;
                PointF[] lipsPoints = faceDetectResult.faces[i].lipsPoints;

                TTPoint[] eyebrow_leftPoint = extra.eyebrowLeft;
                TTPoint[] eyebrow_rightPoint = extra.eyebrowRight;
                TTPoint[] eye_leftPoint = extra.eyeLeft;
                TTPoint[] eye_rightPoint = extra.eyeRight;
                TTPoint[] lipsPoint = extra.lips;


                for (int j = 0; j < CvFace.EYEBROW_POINT_COUNT; j++) {

                    // Each point is scaled from detect pixels to draw pixels and shifted by the
                    // crop offset; e.g. x 640 in a 1280-wide image with drawWidth 3413 and
                    // hasOffsetX 1166 becomes 640 / 1280 * 3413 - 1166 = 540.5, the center of a
                    // 1080-wide view.
                    eyebrowPointsLeft[j].x = eyebrow_leftPoint[j].x * 1.0f / wImage * imageWidth - hasOffsetX;
                    eyebrowPointsLeft[j].y = eyebrow_leftPoint[j].y * 1.0f / hImage * imageHeight - hasOffsetY;

                    eyebrowPointsRight[j].x = eyebrow_rightPoint[j].x * 1.0f / wImage * imageWidth - hasOffsetX;
                    eyebrowPointsRight[j].y = eyebrow_rightPoint[j].y * 1.0f / hImage * imageHeight - hasOffsetY;
                }


                for (int j = 0; j < CvFace.EYE_POINT_COUNT; j++) {

                    eyePointsLeft[j].x = eye_leftPoint[j].x * 1.0f / wImage * imageWidth - hasOffsetX;
                    eyePointsLeft[j].y = eye_leftPoint[j].y * 1.0f / hImage * imageHeight - hasOffsetY;

                    eyePointsRight[j].x = eye_rightPoint[j].x * 1.0f / wImage * imageWidth - hasOffsetX;
                    eyePointsRight[j].y = eye_rightPoint[j].y * 1.0f / hImage * imageHeight - hasOffsetY;
                }


                for (int j = 0; j < CvFace.LIPS_POINT_COUNT; j++) {
                    lipsPoints[j].x = lipsPoint[j].x * 1.0f / wImage * imageWidth - hasOffsetX;
                    lipsPoints[j].y = lipsPoint[j].y * 1.0f / hImage * imageHeight - hasOffsetY;
                }
            }

            for (int index = 0; index < tmpPointCount; index++) {
                points[index].x = ttPoints[index].x * 1.0f / wImage * imageWidth - hasOffsetX;
                points[index].y = ttPoints[index].y * 1.0f / hImage * imageHeight - hasOffsetY;
            }

            faceDetectResult.faces[i].update();
            faceDetectResult.faces[i].setTrackId(base.ID);
            faceDetectResult.faces[i].setPose(base.yaw, base.pitch, base.roll);
            faceDetectResult.faces[i].setScore(base.eye_dist);

            TTRect rect = base.rect;

            if (rect != null) {
                // Integer math multiplies before dividing so small coordinates are not truncated
                // to zero; faceWidth and faceHeight hold the mapped right and bottom edges, not
                // sizes.
                final int faceX = rect.left * imageWidth / wImage - hasOffsetX;
                final int faceY = rect.top * imageHeight / hImage - hasOffsetY;
                final int faceWidth = rect.right * imageWidth / wImage - hasOffsetX;
                final int faceHeight = rect.bottom * imageHeight / hImage - hasOffsetY;

                faceDetectResult.faces[i].setFaceRect(faceX, faceY, faceWidth, faceHeight);
                // Only the first face sets cropRect; with no faces or no rect it keeps its earlier
                // value.
                if (i == 0) {
                    faceDetectResult.cropRect.set(faceX, faceY, faceWidth, faceHeight);

                }
            }
        }

        return tmpFaceCount;
    }

    private static int fillHands(FaceDetectResult faceDetectResult,
                                 TTDetectResult result,
                                 int wImage,
                                 int hImage,
                                 int imageWidth,
                                 int imageHeight,
                                 int hasOffsetX,
                                 int hasOffsetY) {
        // On a failed or empty result both handCount and handAction are cleared before returning
        // 0.
        if (result == null || result.resultCode != 0) {
            faceDetectResult.handAction = 0;
            faceDetectResult.handCount = 0;
            return 0;
        }
        if (result.handCount <= 0) {
            faceDetectResult.handAction = 0;
            faceDetectResult.handCount = 0;
            return 0;
        }
        TTHand[] hands = result.hands;
        // At most five hands are mapped, whatever the hands array length; only each hand's
        // rectangle is written, with the same integer scaling and offset as face rectangles.
        int tmpHandCount = Math.min(5, result.handCount);
        for (int i = 0; i < tmpHandCount; i++) {
            Rect rect = faceDetectResult.hands[i].handRect;
            TTRect ttRect = hands[i].rect;
            rect.top = ttRect.top * imageHeight / hImage - hasOffsetY;
            rect.bottom = ttRect.bottom * imageHeight / hImage - hasOffsetY;
            rect.left = ttRect.left * imageWidth / wImage - hasOffsetX;
            rect.right = ttRect.right * imageWidth / wImage - hasOffsetX;
        }


        return tmpHandCount;
    }

}
