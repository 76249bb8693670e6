/*
 * Holds face-clustering tuning values; the cluster threshold defaults to 1.045.
 */
package com.lm.cvlib.common;

public class TTClusterArgument
{
    //人脸聚类阈值
    public float clusterThreshold = (float)1.045;
    public float hp1	 = (float)0;
    public float hp2	 = (float)0;
}
