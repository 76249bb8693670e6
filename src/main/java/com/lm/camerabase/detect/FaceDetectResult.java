/*
 * Gathers one frame's detection output: image buffers and sizes, faces, hands, mask, attributes,
 * features and action bit flags. The constructor preallocates five faces and five hands so
 * detection can fill them in place. reset clears counts and flags and resets each preallocated
 * object for the next frame. Only the first faceCount and handCount entries hold results. The is*
 * checks read single bits from faceAction or handAction, except isEyeBlink and isCyclicMotion,
 * which read the first face's computed state.
 */
package com.lm.camerabase.detect;

import android.graphics.PointF;
import android.graphics.Rect;

import java.nio.ByteBuffer;

/**
 * 人脸信息汇总
 */
public class FaceDetectResult {
    /* 人脸aciton帧结果 */
    public static final int FACE_ACTION_MOUTH_OPEN = 0x00000004; /* 张嘴动作 */
    public static final int FACE_ACTION_HEAD_YAW = 0x00000008; /* 摇头动作 */
    public static final int FACE_ACTION_HEAD_PITCH = 0x00000010; /* 点头动作 */
    public static final int FACE_ACTION_EYE_BLINK = 0X00000020; /* 眨眼 */
    /* 手势类型 */
    public static final int ST_MOBILE_HAND_GOOD = 0x00000800; /* 大拇哥 */
    public static final int ST_MOBILE_HAND_PALM = 0x00001000; /* 手掌 */
    public static final int ST_MOBILE_HAND_LOVE = 0x00004000; /* 爱心 */
    public static final int ST_MOBILE_HAND_HOLDUP = 0x00008000; /* 托手 */
    public static final int ST_MOBILE_HAND_CONGRATULATE = 0x00020000; /* 抱拳 */
    public static final int ST_MOBILE_HAND_FINGER_HEART = 0x00040000; /* 单手比心 */

    public int resultWidth;
    public int resultHeight;
    public ByteBuffer imageBuffer;
    public int imageWidth;
    public int imageHeight;
    public long cvResultHandle;
    public ByteBuffer outputBuffer;
    public Rect cropRect;
    public int faceCount;
    public CvFace[] faces;
    public int handCount;
    public CvHand[] hands;
    public CvBoundMask boundMask;
    public CvFaceAttribute[] attributes;
    public CvFaceVerify verifyResult;
    public int faceAction;
    public boolean hasResult;
    public int status;
    public int handAction;
    public Object extraData;
    /**
     * Volatile, so a write from one thread is visible to readers on another.
     */
    public volatile boolean ready;

    public FaceDetectResult() {
        boundMask = new CvBoundMask();

        // Five slots of 106-point faces; faceCount tells how many hold this frame's results.
        faces = new CvFace[5];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = new CvFace();
        }

        hands = new CvHand[5];
        for (int i = 0; i < hands.length; i++) {
            hands[i] = new CvHand();
        }

        cropRect = new Rect();
    }

    /**
     * Stores the caller's arrays by reference in place of the preallocated ones, so later resets
     * act on the caller's objects.
     */
    public void setResult(int faceCount, CvFace[] faces, int faceAction, int handCount, int handAction, CvHand[] hands) {
        this.faceCount = faceCount;
        this.faces = faces;
        this.faceAction = faceAction;
        this.handCount = handCount;
        this.handAction = handAction;
        this.hands = hands;
    }

    public PointF[] getFacePoints(int faceIndex) {
        return faces[faceIndex].getFacePoints();
    }

    /**
     * Reads the blink flag from faceAction, unlike isEyeBlink, which uses the first face's
     * ratio-based detector.
     */
    public boolean isEyeBlink2() {
        return (faceAction & FACE_ACTION_EYE_BLINK) > 0;
    }

    /**
     * Each check ANDs one mask; for example, faceAction 0x24 makes both this and isEyeBlink2 true.
     */
    public boolean isMouthOpen() {
        return (faceAction & FACE_ACTION_MOUTH_OPEN) > 0;
    }

    /**
     * Requires at least one face, and reports only the first face's state.
     */
    public boolean isCyclicMotion() {
        return faceCount > 0 && faces[0].isCyclicMotion();
    }

    public boolean isEyeBlink() {
        return faceCount > 0 && faces[0].isEyeBlink();
    }

    public boolean isHeadYaw() {
        return (faceAction & FACE_ACTION_HEAD_YAW) > 0;
    }

    public boolean isHeadPitch() {
        return (faceAction & FACE_ACTION_HEAD_PITCH) > 0;
    }

    public boolean isHandGood() {
        return (handAction & ST_MOBILE_HAND_GOOD) > 0;
    }

    public boolean isHandPalm() {
        return (handAction & ST_MOBILE_HAND_PALM) > 0;
    }

    public boolean isHandLove() {
        return (handAction & ST_MOBILE_HAND_LOVE) > 0;
    }

    public boolean isHandHoldup() {
        return (handAction & ST_MOBILE_HAND_HOLDUP) > 0;
    }

    public boolean isHandCongratulate() {
        return (handAction & ST_MOBILE_HAND_CONGRATULATE) > 0;
    }

    public boolean isHandFingerHeart() {
        return (handAction & ST_MOBILE_HAND_FINGER_HEART) > 0;
    }

    /**
     * Walks exactly five entries, so hands must hold at least five.
     */
    public void resetHands() {
        for (int i = 0; i < 5; i++) {
            hands[i].reset();
        }
    }

    /**
     * Keeps every preallocated object and only resets it; cropRect, extraData, verifyResult and
     * ready are left as they are.
     */
    public void reset() {
        faceCount = 0;
        faceAction = 0;
        handCount = 0;
        handAction = 0;
        if(boundMask != null) {
            boundMask.reset();
        }

        status = 0;
        resultWidth = 0;
        resultHeight = 0;
        imageBuffer = null;
        imageWidth = 0;
        imageHeight = 0;
        outputBuffer = null;
        if(faces != null) {
            for(int i = 0; i < faces.length; i++) {
                faces[i].reset();
            }
        }
        if(hands != null) {
            for(int i = 0; i < hands.length; i++) {
                hands[i].reset();
            }
        }
        attributes = null;
        cvResultHandle = 0;
    }
}
