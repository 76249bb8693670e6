/*
 * Declares a recorder contract: encoding control, per-frame texture submission with timestamps,
 * cancel or finish, frame size, and the output file.
 */
package com.lm.fucamera.recorder;

import java.io.File;
import java.util.concurrent.Semaphore;

public interface IFuCamVideoRecorder {
    void startEncoding();

    void stopEncoding();

    void cancelRecording();

    File getOutputFile();

    Semaphore acquireSemaphore(int textureId, long timestamp, boolean externalTexture);

    void finishRecording();

    void setSize(int width, int height);
}
