/*
 * Declares the contract for a frame detector plus its string keys and callback types. A caller
 * configures it with setConfig and passes frames to detect along with the environment rotation and
 * the device orientation. It then reads face counts, per-face properties and points back through
 * the query methods. Callbacks are registered through three separate setters: keyed detector
 * listeners, one extra detection listener and one face-count listener.
 */
package com.lm.camerabase.detect;

import android.graphics.Point;
import android.graphics.PointF;

import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.common.Wrapper;
import com.lm.camerabase.safe.SafePixels;

public interface IFaceDetector {

    /**
     * Ability keys. Fields in an interface are implicitly public static final, so these are shared
     * constants.
     */
    String skeletonAbility = "ability_skeleton";
    String handPointAbility = "ability_handpoint";
    String mugAbility = "ability_mug";
    String catFaceAbility = "ability_catface";
    String genderAbility = "ability_gender";
    String slamAbility = "ability_slam";
    String skyAbility = "ability_sky";

    /**
     * Detection feature keys, a separate naming set from the ability_ keys above.
     */
    String face240Detect = "face_240_detect";
    String segSample = "seg_sample";
    String irisDetect = "face_iris_detect";
    String corners = "corners";
    String attributeDetect = "face_attribute";
    //分割抠头发
    String segHair = "seg_hair";
    //分割抠背景
    String segBackground = "seg_background";
    //手势点赞
    String handGood = "hand_good";
    String handLove = "hand_love";
    //手掌
    String handPalm = "hand_palm";
    //手心爱心
    String handFingerHeart = "hand_fingerheart";
    //手举高
    String handHoldup = "hand_holdup";
    //手恭喜
    String handCongratulate = "hand_congratulate";


    interface FaceDetectorListener {

        //是否无检测点，无人脸的情况
        void onDetectResult(boolean isNoPoint, SafePixels safePixels);
    }

    //回调人脸计数
    interface OnDetectFaceCountChangedListener {
        void onFaceCountChanged(int faceCount);
    }

    //人脸检测处理后预留接口，用于处理额外的业务可以实现此监听
    interface IExFaceDetectionListener {

        int getDetectMode();

        void onFaceDetected(FaceDetectResult faceDetectResult);

        Point getViewSize();
    }

    /**
     * Base for extra listeners that only need onFaceDetected and getViewSize. The detect mode
     * defaults to 2 unless a subclass overrides it.
     */
    abstract class ExFaceDetectionListener implements IExFaceDetectionListener {
        @Override
        public int getDetectMode() {
            return 2;
        }
    }

    void onDestroy();

    void setConfig(DetectConfig detectConfig);

    boolean detect(SafePixels safePixels, Rotation evnRotaion, int devOrientation);

    void reset();

    int getFaceCount();

    int getMaxFaceCount();

    int getFaceProperty(FaceDetectResult faceDetectResult, int index, int faceProperty);

    Wrapper.Size getPreviewSize();

    /**
     * Listeners are stored under a caller-chosen string key.
     */
    void addDetectorListener(String key, FaceDetectorListener detectorListener);

    void setExFaceDetectionListener(IExFaceDetectionListener exFaceDetectionListener);

    boolean isDetecting();

    void setFaceCountListener(OnDetectFaceCountChangedListener onDetectFaceCountChangedListener);

    /**
     * The parameter names i and i1 are kept as they stand; implementations decide their meaning.
     */
    PointF[] getFacePoints(int i, int i1);

    void setTrackingEnabled(boolean b);

    void setFaceLimit(int DETECT_FACES);
}
