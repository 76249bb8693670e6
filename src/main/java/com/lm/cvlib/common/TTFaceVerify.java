/*
 * Holds a ten-slot array of face verification entries and a count field.
 */
package com.lm.cvlib.common;

public class TTFaceVerify
{
    public TTFaceVerifyInfo faceVerifies[] = new TTFaceVerifyInfo[10];
    public int count;
}
