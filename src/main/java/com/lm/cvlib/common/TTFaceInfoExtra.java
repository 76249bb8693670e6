/*
 * Fixed-size point arrays for eyebrows, eyes and lips; every slot starts null until it is filled.
 */
package com.lm.cvlib.common;

public class TTFaceInfoExtra
{
    public TTPoint eyebrowLeft[] = new TTPoint[13];
    public TTPoint eyebrowRight[] = new TTPoint[13];
    public TTPoint eyeLeft[] = new TTPoint[22];
    public TTPoint eyeRight[] = new TTPoint[22];
    public TTPoint lips[] = new TTPoint[64];
}
