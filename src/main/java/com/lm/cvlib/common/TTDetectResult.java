/*
 * Carries one detection pass's output: face, hand and verification arrays with their counts, a
 * result code, a native result handle, and a background mask buffer sized by static dimensions.
 */
package com.lm.cvlib.common;

import com.lm.cvlib.jni.LMDetector;

public class TTDetectResult
{
    public static int BgMask_W;
    public static int BgMsk_H;

    public int 		faceCount;
    public int 		faceExtraCount;
    public int 		faceAttributeCount;
    /**
     * Each result array has a fixed capacity of ten slots.
     */
    public TTFaceInfoBase faceInfoBases[] =  new TTFaceInfoBase[10];
    public TTFaceInfoExtra faceInfoExtras[] =  new TTFaceInfoExtra[10];
    public TTFaceAttributeInfo attributeInfos[] =  new TTFaceAttributeInfo[10];

    public int 		handCount;
    public TTHand hands[] =  new TTHand[10];

    public int      resultCode;
    public TTFaceVerify faceVerify =  new TTFaceVerify();

    public long 	cvResultHandle;

    public byte cvBagMask[];

    public boolean hasCvBgMask;

    static
    {
        // The mask buffer is BgMask_W × BgMsk_H = 128 × 224 = 28672 bytes.
        BgMask_W = 128;
        BgMsk_H = 224;
    }

    // Lazily allocated background mask buffer, accessed from native code
    private byte[] getCvBgMask()
    {
        if (cvBagMask == null)
            cvBagMask = new byte[BgMask_W * BgMsk_H];
        return cvBagMask;
    }
    @Override
    protected void finalize() throws Throwable
    {
        // A nonzero handle is released through a new LMDetector, then zeroed so it is not released
        // a second time.
        if (cvResultHandle != 0) {
            LMDetector lmDetector = new LMDetector();
            lmDetector.destroyLMResult( cvResultHandle );
            cvResultHandle = 0;
        }
        super.finalize();
    }
}
