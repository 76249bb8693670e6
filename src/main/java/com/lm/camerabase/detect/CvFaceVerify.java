/*
 * Holds face feature vectors, one float array per face, plus a count, with debug toString output.
 * Arrays.toString prints each full feature vector, so the text grows with the feature length.
 */
package com.lm.camerabase.detect;

import java.util.Arrays;

public class CvFaceVerify {
    public static class CvFaceVerifyInfo {
        public float[] features;

        @Override
        public String toString() {
            return "CvFaceVerifyInfo{" +
                    "features=" + Arrays.toString(features) +
                    '}';
        }
    }

    /** 人脸表征数 */
    public int count;

    /** 人脸表征数组{@link CvFaceVerifyInfo} */
    public CvFaceVerifyInfo[] verifyInfos;

    @Override
    public String toString() {
        return "CvFaceVerify{" +
                "count=" + count +
                ", verifyInfos=" + Arrays.toString(verifyInfos) +
                '}';
    }
}
