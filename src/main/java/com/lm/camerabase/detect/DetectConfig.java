/*
 * Lists which detection abilities to enable: the mode plus one switch per feature. Face detection
 * starts on, every other switch starts off, and the mode starts at 0. copy produces an independent
 * instance, so a caller can change the copy without affecting the live config.
 */
package com.lm.camerabase.detect;

/**
 * 配置人脸检测能力
 */
public class DetectConfig {
    /** 检测模式 */
    public int detectMode;
    /** 检测人脸 */
    public boolean faceDetect = true;
    /** 人脸聚类 */
    public boolean clusterDetect;
    /** 头部姿态 */
    public boolean headPoseDetect;
    public boolean attributeDetect;
    public boolean smoothDetect;
    public boolean mouthDetect;
    public boolean trackDetect;
    public boolean boundMaskDetect;     // 检测人像遮罩
    public boolean expressionDetect;
    public boolean blinkDetect;
    /** 检测眼睛 */
    public boolean eyeDetect;
    /** 检测手势 */
    public boolean handDetect;
    /** 人脸特征 */
    public boolean verifyDetect;
    /** 手势识别 */
    public boolean gestureDetect;

    public boolean lightDetect;

    public boolean ageDetect;
    public boolean genderDetect;

    /**
     * Copies field by field; a newly added field must also be copied here, or copies will silently
     * fall back to its default.
     */
    public DetectConfig copy() {
        DetectConfig newConfig = new DetectConfig();
        newConfig.detectMode = this.detectMode;
        newConfig.faceDetect = this.faceDetect;
        newConfig.clusterDetect = this.clusterDetect;
        newConfig.headPoseDetect = this.headPoseDetect;
        newConfig.attributeDetect = this.attributeDetect;
        newConfig.smoothDetect = this.smoothDetect;
        newConfig.mouthDetect = this.mouthDetect;
        newConfig.trackDetect = this.trackDetect;
        newConfig.boundMaskDetect = this.boundMaskDetect;
        newConfig.expressionDetect = this.expressionDetect;
        newConfig.blinkDetect = this.blinkDetect;
        newConfig.eyeDetect = this.eyeDetect;
        newConfig.handDetect = this.handDetect;
        newConfig.verifyDetect = this.verifyDetect;
        newConfig.gestureDetect = this.gestureDetect;
        newConfig.lightDetect = this.lightDetect;
        newConfig.ageDetect = this.ageDetect;
        newConfig.genderDetect = this.genderDetect;
        return newConfig;
    }
}
