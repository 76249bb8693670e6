package com.lm.cvlib.jni;

/**
 * Setup values of one detection ability, read by the native side.
 */
public class LMSetupParam
{
    public int maxFaceNum;
    public int detectMode;
    public String modelPath;
}
