/*
 * Frame type whose pixels are a byte array, the only kind ExFuCvDetector.detect accepts.
 */
package com.lm.fucv;

public class BytesPixelData extends PixelData<byte[]> {
    public BytesPixelData(byte[] data, int format, int width, int height) {
        super(data, format, width, height);
    }
}
