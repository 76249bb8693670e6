/*
 * Face clustering parameters; the threshold starts at 1.045 and both hp values at zero.
 */
package com.lm.camerabase.detect;

public class CvClusterParams {
    public float clusterThreshold = 1.045f;
    public float hp1 = 0.0f;
    public float hp2 = 0.0f;
}
