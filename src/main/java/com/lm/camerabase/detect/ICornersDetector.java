package com.lm.camerabase.detect;

/**
 * Inputs and results are plain Object; callers must know the concrete type.
 */
public interface ICornersDetector {
    Object detect(byte[] data, int width, int height);

    /**
     * Process with corner data
     * @param data data to process
     */
    void process(Object data, int unDistoredWidth, int unDistoredHeight, int orientation, int flip);

    void destroy();
}
