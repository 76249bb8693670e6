/*
 * Holds clustering output as int arrays in a synchronized Vector that is never replaced.
 */
package com.lm.camerabase.detect;

import java.util.Vector;

public class CvFaceCluster {
    public final Vector<int[]> clusters = new Vector<>();
}
