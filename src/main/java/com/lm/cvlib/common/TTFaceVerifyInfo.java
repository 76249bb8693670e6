package com.lm.cvlib.common;

/**
 * One face's entry in TTFaceVerify; features stays null until set.
 */
public class TTFaceVerifyInfo
{
    public float[] features;//Every face's features
}
