/*
 * Turns device orientation sensor callbacks into a coarse screen direction: 0 left, 1 up, 2 right,
 * 3 down. The listener adjusts each raw angle by a filter level and mirror flag and buckets it
 * into currentDirection. getDirection reads that value, forced to 1 in portrait mode.
 * updateFlipState steps a debounced stableDirection around the four directions, or snaps it to a
 * direction directly opposite, and getStableDirection reads the result.
 */
package com.lm.camerabase.detect;

import android.content.Context;
import android.view.OrientationEventListener;

import com.lm.camerabase.utils.FilterCompat;

public class DirectionDetector {
    static final String TAG = DirectionDetector.class.getSimpleName();
    /**
     * Number of updateFlipState calls spent on each direction as stableDirection steps around.
     */
    static final int STEP_SIZE = 3;
    private final boolean forcePortrait;
    private boolean running = false;
    private int stepCounter;
    private int baseDirection;
    private int stableDirection;
    private int currentDirection = 1;
    /**
     * -1 means no flip has been recorded, so the next opposite reading may flip.
     */
    private int lastFlipDirection = -1;
    private boolean flipPending; // 翻转待生效

    /**
     * Static, so the last angle is shared by every detector instance.
     */
    private static int lastAngle;
    DirectionEventListener eventListener;
    PhoneRotateEventListener rotateListener;

    public interface DirectionEventListener {
        void onAngleChanged(final int angle);
    }

    /**
     * @param forcePortrait 是否强制竖屏
     */
    public DirectionDetector(boolean forcePortrait, final Context context) {
        rotateListener = new PhoneRotateEventListener(context);
        this.forcePortrait = forcePortrait;
    }

    /**
     * Repeated calls are ignored while running; each start resets the direction to up before
     * sensor updates resume.
     */
    public void start() {
        if(running) return;
        running = true;

        currentDirection = 1;
        rotateListener.enable();
    }

    public void stop() {
        if(!running) return;
        running = false;

        rotateListener.disable();
    }

    public void setEventListener(DirectionEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * In portrait mode this overwrites currentDirection itself, so getStableDirection also sees up
     * afterwards.
     */
    public int getDirection() {
        if(forcePortrait) {
            currentDirection = 1;
        }
        return currentDirection;
    }

    /**
     * 获取稳定方向（增加防抖机制）
     */
    public int getStableDirection() {
        // A zero counter means a new cycle, so both values snap back to the current direction.
        if (stepCounter == 0) {  // reset base direction and stable direction
            baseDirection = currentDirection;
            stableDirection = currentDirection;
        }
        return stableDirection;
    }

    /**
     * 更新翻转状态与稳定方向。
     */
    public void updateFlipState(boolean noFlip) {
        if(noFlip) {
            // A value two steps away is the opposite direction; for example, stable 3 with current
            // 1 gives (1+2)%4 = 3, so the state snaps to 1 and the step counter restarts.
            if (stableDirection == (currentDirection + 2) % 4) { // 2 steps
                if (lastFlipDirection != currentDirection) { // not continuously flip
                    flipPending = true;
                    lastFlipDirection = currentDirection;
                    stableDirection = currentDirection;
                    baseDirection = currentDirection;
                    stepCounter = 0;
                } else { // 连续翻转
                    flipPending = false;
                }
            } else {
                flipPending = false;
            }
        } else {
            stepCounter++;
            // The counter wraps at 12, so the step runs 0 to 3 and advances every third call; for
            // example, base 1 with counter 7 gives step 2 and stable 3.
            stepCounter %= 4 * STEP_SIZE;
            int step = stepCounter / STEP_SIZE;
            stableDirection = (baseDirection + step) % 4;
            // Clearing lastFlipDirection only when no flip is pending lets a later opposite
            // reading flip again.
            if(!flipPending) { // 未翻转，可再次处理翻转
                lastFlipDirection = -1;
            }
        }
    }

    /**
     * Subtracts the level from the raw angle and mirrors the result unless mirroring is requested,
     * then wraps it into 0..359; for example, rotation 30 at level 0 gives 330 unmirrored and 30
     * mirrored.
     */
    int computeAngle(int rotation, int angle, boolean needMirror) {
        int level = angle % 360;
        int angle1 = (rotation - level);
        int computedAngle;
        if (needMirror) {
            computedAngle = angle1;
        } else {
            computedAngle = (360 - angle1);
        }
        computedAngle = (computedAngle + 360) % 360;
        return computedAngle;
    }

    public int getLastAngle() {
        return lastAngle;
    }

    class PhoneRotateEventListener extends OrientationEventListener {

        public PhoneRotateEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            if(eventListener != null) {
                eventListener.onAngleChanged(rotation);
            }
            // A negative angle means the sensor can't tell the orientation, as when the device
            // lies flat, so the direction falls back to up; lastAngle then stores that negative
            // value.
            if (rotation < 0) {
                currentDirection = 1;
            }
            else {
                int level = FilterCompat.getFilterLevel();
                boolean needMirror = FilterCompat.isEnabledFlag();
                rotation = computeAngle(rotation, level, needMirror);
                // Boundary angles go to the earlier branch: 45 counts as up, 135 as right and 225
                // as down.
                if ((rotation >= 0 && rotation <= 45) || (rotation >= 315 && rotation < 360)) { // 上，正常竖屏
                    currentDirection = 1;
                } else if (rotation >= 45 && rotation <= 135) { // 右
                    currentDirection = 2;
                } else if (rotation >= 135 && rotation <= 225) { // 下
                    currentDirection = 3;
                } else { // 左
                    currentDirection = 0;
                }
            }
            lastAngle = rotation;
        }
    }
}
