/*
 * Holds one face's keypoints and pose, and derives per-frame action states from the keypoints. The
 * constructor allocates all point arrays once and then calls reset, which sets up the history
 * rings and the face rectangle. Callers fill facePoints each frame, then call update for blink and
 * cyclic motion. updateEyeRatio and updateMouthOpen must be called on their own, and the is*
 * getters only report what the last of those calls computed. The fixed indices used throughout
 * assume the default 106-point layout.
 */
package com.lm.camerabase.detect;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;

import com.lm.camerabase.utils.OpenGlUtils;

import java.util.LinkedList;
import java.util.Queue;

public class CvFace {
    public static final int LIPS_POINT_COUNT = 64;
    public static final int EYE_POINT_COUNT = 22;
    public static final int EYEBROW_POINT_COUNT = 13;
    double lastEyeRatio;            // 眼睛长宽比
    boolean eyeRatioJump;
    boolean mouthOpen;              // 张嘴
    boolean eyeBlink;
    boolean cyclicMotion;           // 做循环运动
    /**
     * Length of each ratioHistory ring; cyclic motion needs all five slots filled before it can
     * report anything.
     */
    private final int historySize = 5;
    public PointF[] facePoints = null;   // 人脸关键点
    public PointF[] eyebrowLeftPoints = null;  // left eyebrow keypoints
    public PointF[] eyebrowRightPoints = null;  // right eyebrow keypoints
    public PointF[] eyeLeftPoints = null;  // left eye keypoints
    public PointF[] eyeRightPoints = null;  // right eye keypoints
    public PointF[] lipsPoints = null;
    EyeBlinkDetect leftEyeDetector = new EyeBlinkDetect();
    EyeBlinkDetect rightEyeDetector = new EyeBlinkDetect();
    /**
     * Five parallel rings of distances, all indexed by historyIndex: A is 84–90, B is 98–102, C is
     * 102–93, D is 84–8, E is 90–24.
     */
    double[] ratioHistoryA;
    double[] ratioHistoryB;
    double[] ratioHistoryC;
    double[] ratioHistoryD;
    double[] ratioHistoryE;
    int historyIndex;               // 当前游标
    float yaw;
    float pitch;
    float roll;
    float score;
    Rect faceRect;
    int trackId; // 人脸Id

    /**
     * Every array slot gets its own PointF, so the detector can write coordinates in place without
     * null checks.
     */
    public CvFace(int count) {
        facePoints = new PointF[count];
        for (int i = 0; i < count; i++) {
            facePoints[i] = new PointF(0f, 0f);
        }
        eyebrowLeftPoints = new PointF[EYEBROW_POINT_COUNT];
        eyebrowRightPoints = new PointF[EYEBROW_POINT_COUNT];
        for (int i = 0; i < EYEBROW_POINT_COUNT; i++) {
            eyebrowLeftPoints[i] = new PointF(0f, 0f);
            eyebrowRightPoints[i] = new PointF(0f, 0f);
        }
        eyeLeftPoints = new PointF[EYE_POINT_COUNT];
        eyeRightPoints = new PointF[EYE_POINT_COUNT];
        for (int i = 0; i < EYE_POINT_COUNT; i++) {
            eyeLeftPoints[i] = new PointF(0f, 0f);
            eyeRightPoints[i] = new PointF(0f, 0f);
        }
        lipsPoints = new PointF[LIPS_POINT_COUNT];
        for (int i = 0; i < LIPS_POINT_COUNT; i++) {
            lipsPoints[i] = new PointF(0f, 0f);
        }
        reset();
    }

    /**
     * Defaults to 106 points, which the fixed indices below require; for example, getFaceCenter
     * reads index 87.
     */
    public CvFace() {
        this(106);
    }

    public PointF[] getFacePoints() {
        return facePoints;
    }

    public void update() {
        updateEyeBlink();
        updateCyclicMotion();
    }

    /**
     * 头部姿态 yaw、pitch、roll
     */
    public void setPose(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    /**
     * Writes into the Rect created by reset; because reset replaces that object, a Rect returned
     * earlier by getFaceRect stops tracking later updates.
     */
    public void setFaceRect(int left, int top, int right, int bottom) {
        faceRect.set(left, top, right, bottom);
    }

    public Rect getFaceRect() {
        return faceRect;
    }

    /**
     * Midpoint of keypoints 49 and 87; for example, (100,200) and (120,260) give (110,230).
     */
    public PointF getFaceCenter() {
        float x = (facePoints[49].x + facePoints[87].x) / 2f;
        float y = (facePoints[49].y + facePoints[87].y) / 2f;
        return new PointF(x, y);
    }

    /** 设置人脸 trackId */
    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    /** 头部姿态 yaw */
    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    /** 获取当前人脸 trackId */
    public int getTrackId() {
        return trackId;
    }

    /**
     * Allocates fresh history arrays and a new face rectangle, so the constructor depends on it;
     * trackId and the keypoints are kept.
     */
    public void reset() {
        eyeRatioJump = false;
        lastEyeRatio = 0;
        mouthOpen = false;
        eyeBlink = false;
        cyclicMotion = false;
        ratioHistoryA = new double[historySize];
        ratioHistoryB = new double[historySize];
        ratioHistoryC = new double[historySize];
        ratioHistoryD = new double[historySize];
        ratioHistoryE = new double[historySize];
        historyIndex = 0;
        yaw = 0f;
        pitch = 0f;
        roll = 0f;
        score = 0;
        faceRect = new Rect(0, 0, 0, 0);
    }

    // 比例相对上一帧增长超过 15% 视为跳变
    public void updateEyeRatio() {
        eyeRatioJump = false;
        // Divides the distance from the midpoint of points 36 and 39 to point 43 by the distance
        // from 43 to 46.
        double ratioEye = Math.sqrt(Math.pow((facePoints[39].x + facePoints[36].x) * 0.5 - facePoints[43].x, 2)
                + Math.pow((facePoints[39].y + facePoints[36].y) * 0.5 - facePoints[43].y, 2))
                / Math.sqrt(Math.pow(facePoints[46].x - facePoints[43].x, 2) + Math.pow(facePoints[46].y - facePoints[43].y, 2));
        // A zero last ratio means no earlier frame, so the first call never reports a jump; for
        // example, 0.40 then 0.47 grows by 17.5% and counts as a jump.
        if (lastEyeRatio != 0 && (ratioEye - lastEyeRatio) / lastEyeRatio > 0.15) {
            eyeRatioJump = true;
        }
        lastEyeRatio = ratioEye;
    }


//    张嘴
    public void updateMouthOpen() {
        double mouthHeight = distance(93, 87);
        double lipHeight = distance(90, 84);
        // For example, a lip height of 20 and a mouth gap of 17 give 17 > 16, so the mouth counts
        // as open.
        mouthOpen = mouthHeight > lipHeight * 0.8;
    }

    public void updateCyclicMotion() {
        ratioHistoryD[historyIndex] = distance(84, 8);
        ratioHistoryE[historyIndex] = distance(90, 24);
        ratioHistoryA[historyIndex] = distance(84, 90);
        ratioHistoryB[historyIndex] = distance(98, 102);
        ratioHistoryC[historyIndex] = distance(102, 93);
        // After advancing, historyIndex points at the oldest slot, so the loop below walks the
        // frames from oldest to newest.
        historyIndex++;
        if (historyIndex >= historySize) {
            historyIndex = 0;
        }
        double lastA = 0, lastB = 0, lastEyeDiff = 0, ratioA, ratioB, eyebrowDiff, ratioC;
        int downCount = 0;
        for (int i = historyIndex; i < historyIndex + historySize; i++) {
            int index = i % historySize;
            ratioA = ratioHistoryA[index];
            ratioB = ratioHistoryB[index];
            eyebrowDiff = Math.min(ratioHistoryD[index], ratioHistoryE[index]);
            ratioC = ratioHistoryC[index];
            // An unfilled slot still holds 0 from reset; the oldest slot is checked first, so
            // nothing is counted until five frames have been recorded.
            if(ratioA == 0) {
                break;
            }
            // Counts a frame when A shrank, B grew and the smaller eyebrow distance grew compared
            // with the previous frame, with B/C between 0.15 and 1.2; the oldest frame can't
            // count, because lastA starts at 0.
            if (ratioA < lastA && ratioB > lastB && eyebrowDiff > lastEyeDiff) {
                double ratioBC = ratioB / ratioC;
                if (ratioBC > 0.15F && ratioBC < 1.2F) {
                    downCount++;
                }
            }
            lastA = ratioA;
            lastB = ratioB;
            lastEyeDiff = eyebrowDiff;
        }
        // At least two such frames among the five are needed to report cyclic motion.
        if (downCount > 1) {
            cyclicMotion = true;
        } else {
            cyclicMotion = false;
        }
    }

    /**
     * 计算两个关键点之间的距离
     */
    double distance(int index1, int index2) {
        return Math.sqrt(Math.pow(facePoints[index1].x - facePoints[index2].x, 2)
                + Math.pow(facePoints[index1].y - facePoints[index2].y, 2));
    }

    void updateEyeBlink() {
        // Each eye passes its height pair first and its width pair second, as update expects.
        leftEyeDetector.update(facePoints[72], facePoints[73], facePoints[52], facePoints[55]);
        rightEyeDetector.update(facePoints[75], facePoints[76], facePoints[58], facePoints[61]);
        eyeBlink = leftEyeDetector.isBlinking() || rightEyeDetector.isBlinking();
    }

    public boolean isEyeRatioJump() {
        return eyeRatioJump;
    }

    public boolean isMouthOpen() {
        return mouthOpen;
    }

    public boolean isCyclicMotion() {
        return cyclicMotion;
    }

    public boolean isEyeBlink() {
        return eyeBlink;
    }

    public static class EyeRate {
        public double ratio;
        public long timestamp;

    }

    /**
     * Tracks one eye's height-to-width ratio over the last second and reports a blink when the
     * ratio falls well below its recent peak.
     */
    static class EyeBlinkDetect {
        Queue<EyeRate> rates = new LinkedList<>();
        boolean blinking;

        public EyeBlinkDetect() {
            reset();
        }

        public void reset() {
            rates.clear();
            blinking = false;
        }

        public void update(PointF h1, PointF h2, PointF w1, PointF w2) {
            double h = OpenGlUtils.getDistance(h1.x, h1.y, h2.x, h2.y);
            double w = OpenGlUtils.getDistance(w1.x, w1.y, w2.x, w2.y);

            EyeRate eyeRate = new EyeRate();
            eyeRate.ratio = h / w;
            eyeRate.timestamp = SystemClock.uptimeMillis();

            // Drops samples more than 1000 ms older than the new one, so the window is relative to
            // the newest frame's uptime.
            while (rates.size() > 0) {
                EyeRate existRate = rates.peek();
                if(eyeRate.timestamp - existRate.timestamp > 1000) {
                    rates.poll();
                } else {
                    break;
                }
            }
            rates.add(eyeRate);

            double maxRatio = 0.0, minRatio = 10;
            long maxTime = 0;
            // The strict less-than keeps the earliest sample when several share the peak ratio.
            for(EyeRate existRate : rates) {
                if(maxRatio < existRate.ratio) {
                    maxRatio = existRate.ratio;
                    maxTime = existRate.timestamp;
                }
            }

            // Only samples after the peak count, so a blink means an open eye followed by a closed
            // one; if the peak is the newest sample, minRatio stays 10.
            for(EyeRate existRate : rates) {
                if(existRate.timestamp > maxTime && minRatio > existRate.ratio ) {
                    minRatio = existRate.ratio;
                }
            }

            // For example, 0.30 followed by 0.18 gives 1.67 > 1.5, so the eye is blinking; with no
            // later sample, the peak would have to exceed 15.
            blinking = ( maxRatio / minRatio ) > 1.5;
        }

        public boolean isBlinking() {
            return blinking;
        }
    }
}
