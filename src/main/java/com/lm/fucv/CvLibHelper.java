/*
 * Turns changes between two DetectConfig snapshots into cvlib switch calls, so only flags that
 * actually flipped are pushed to the native manager. Each boolean in DetectConfig goes to the
 * Ability or Track setter written beside it, and both edit sessions are committed together at the
 * end.
 */
package com.lm.fucv;

import com.lm.camerabase.detect.DetectConfig;
import com.lm.cvlib.CvlibManager;

class CvLibHelper {

    /**
     * Applies every switch that differs between src and dst to the cvlib ability and track settings.
     */
    public static void applyConfig(DetectConfig src, DetectConfig dst, CvlibManager cvlibManager) {

        // A released or never-built manager makes the call a no-op; src and dst must be non-null,
        // since every branch reads them.
        if (cvlibManager == null) {
            return;
        }

        // Both edit objects are opened up front and committed at the end even when no flag
        // differs, so each call with a manager ends with exactly one commit per object.
        CvlibManager.Ability ability = cvlibManager.editAbility();
        CvlibManager.Track track = cvlibManager.editTrack();


        if (src.eyeDetect != dst.eyeDetect) {
            track.setEnableFaceExtra(dst.eyeDetect);
        }

        if (src.mouthDetect != dst.mouthDetect) {
            track.setEnableIris(dst.mouthDetect);
        }

        if (src.headPoseDetect != dst.headPoseDetect) {
            ability.setEnableTtPortrait(dst.headPoseDetect);
        }

        if (src.handDetect != dst.handDetect) {
            ability.setEnableTtHair(dst.handDetect);
        }

        // The gesture switches below are recomputed only when attributeDetect itself changes; a
        // change in detectMode alone leaves them as they were.
        if (src.attributeDetect != dst.attributeDetect) {

            ability.setEnableHand(dst.attributeDetect);

            track.setEnableHand(dst.attributeDetect);
            // Each gesture is on only if attributeDetect is set and its bit is present in
            // detectMode, e.g. detectMode 0x20800 enables the first and third of these six and
            // leaves the other four off.
            track.setEnableHandCongretulate(dst.attributeDetect && (dst.detectMode & 0x20000) > 0);
            track.setEnableHandFingerheart(dst.attributeDetect && (dst.detectMode & 0x40000) > 0);
            track.setEnableHandGood(dst.attributeDetect && (dst.detectMode & 0x800) > 0);
            track.setEnableHandHoldUp(dst.attributeDetect && (dst.detectMode & 0x8000) > 0);
            track.setEnableHandLove(dst.attributeDetect && (dst.detectMode & 0x4000) > 0);
            track.setEnableHandPalm(dst.attributeDetect && (dst.detectMode & 0x1000) > 0);
        }

        if (src.smoothDetect != dst.smoothDetect) {
            track.setEnableHandKeyPoint(dst.smoothDetect);
        }

        if (src.blinkDetect != dst.blinkDetect) {
            ability.setEnableFaceAttribute(dst.blinkDetect);
        }

        if (src.gestureDetect != dst.gestureDetect) {
            ability.setEnableSky(dst.gestureDetect);
        }

        if (src.expressionDetect != dst.expressionDetect) {
            ability.setEnableCatFace(dst.expressionDetect);
        }

        if (src.boundMaskDetect != dst.boundMaskDetect) {
            ability.setEnableMug(dst.boundMaskDetect);
        }

        if (src.trackDetect != dst.trackDetect) {
            ability.setEnableSlam(dst.trackDetect);
        }

        if (src.lightDetect != dst.lightDetect) {
            ability.setEnableSkeleton(dst.lightDetect);
        }

        if (src.genderDetect != dst.genderDetect) {
            ability.setEnableFaceVerify(dst.genderDetect);
        }

        if (src.faceDetect != dst.faceDetect) {
            ability.setEnableFace(dst.faceDetect);
        }

        ability.commit();
        track.commit();
    }

}
