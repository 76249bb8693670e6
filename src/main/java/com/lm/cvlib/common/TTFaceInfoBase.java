/*
 * Mutable face record. points_array starts with 106 null slots, and getSensetimeDefAction returns
 * action unchanged.
 */
package com.lm.cvlib.common;

/**
 * One detected face: its rect, 106 landmarks and pose.
 */
public class TTFaceInfoBase
{
    public TTRect rect;
    public float score;
    public TTPoint points_array[] = new TTPoint[106];
    public float yaw;
    public float pitch;
    public float roll;
    public float eye_dist;
    public int ID;
    public int action;
    public int faceDirection;

    public int getSensetimeDefAction() {
        return action;
    }
}
