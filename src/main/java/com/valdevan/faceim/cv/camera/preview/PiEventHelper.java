/*
 * Turns Android touch events on a view into PiEvent updates and hands each resulting snapshot to
 * an IOnMultiTouch callback. It also feeds a GestureDetector, whose only forwarded gesture is a
 * single tap. onTouch changes currentEvent according to the masked action, then dispatchEvent
 * fills the arrays with timeOffset and calls the callback. init must run before the first touch,
 * since onTouch uses gestureDetector unconditionally.
 */
package com.valdevan.faceim.cv.camera.preview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valdevan.faceim.service.log.Log;

public class PiEventHelper implements View.OnTouchListener {
    private static final String TAG = "PiEventHelper";

    private GestureDetector gestureDetector;
    private PiEvent currentEvent;

    private IOnMultiTouch multiTouchCallback;
    private IOnGesture gestureCallback;

    /**
     * Time of the last MOVE that was processed; any MOVE within 1 ms of it is dropped.
     */
    private long lastSampleTime = 0;
    private static final int SAMPLE_INTERVAL_MS = 1000;

    /**
     * Passed to fillPointArrays, which adds it to every y coordinate.
     */
    private int timeOffset = 0;

    private GestureDetector.OnGestureListener gestureListener = new GestureListener();

    void init(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    void setTimeOffset(int timeOffset, int realScreenHight) {
        this.timeOffset = timeOffset;
    }

    void setOnGesture(IOnGesture callback) {
        this.gestureCallback = callback;
    }

    void setOnMultiTouch(IOnMultiTouch callback) {
        this.multiTouchCallback = callback;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        int pointerId = event.getPointerId(index);
        // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                currentEvent = new PiEvent();
                // The unindexed getters read pointer 0, the only pointer present on ACTION_DOWN.
                currentEvent.addAction(new PointAction(pointerId, event.getX(), event.getY(), event.getPressure(), event.getSize(), PiEvent.ACTION_NORMAL));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                currentEvent.addAction(new PointAction(pointerId, event.getX(index), event.getY(index), event.getPressure(index), event.getSize(index), PiEvent.ACTION_NORMAL));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                currentEvent.releasePointer(pointerId);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentEvent.releasePointer(pointerId);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with lastSampleTime at 1000, a MOVE at 1001 returns here with no
                // dispatch, while one at 1002 is processed.
                if (System.currentTimeMillis() - lastSampleTime > 1) {
                    currentEvent.updatePointers(event);
                    lastSampleTime = System.currentTimeMillis();
                } else {
                    return true;
                }
                break;
            default:
                break;
        }
        // fillPointArrays replaces this value with the time since the PiEvent was created, and
        // that is what the callback receives.
        currentEvent.setActionTime(event.getEventTime());
        dispatchEvent(currentEvent);
        return true;
    }

    private void dispatchEvent(PiEvent event) {
        if (event == null) {
            return;
        }
        boolean succ = event.fillPointArrays(timeOffset);
        if (succ) {
            if (multiTouchCallback != null) {
                // The callback is skipped whenever the first pointer is ACTION_CANCEL. That
                // happens after another pointer goes down, or on a MOVE where the first pointer
                // did not move.
                if (event.getActionTypes()[0] == PiEvent.ACTION_CANCEL) {
                    return;
                }
                multiTouchCallback.onMultiTouch(
                        event.getPointerCount(),
                        event.getPointerIds(),
                        event.getActionTypes(),
                        event.getPointerXs(),
                        event.getPointerYs(),
                        event.getPointerPressures(),
                        event.getPointerSizes(),
                        event.getActionTime()
                );
                Log.i(TAG, "transferTouchInfo OnMultiTouch(), " + event.getActionTime() + ", " + event.getActionTypes()[0]);
            }
        }
    }

    /**
     * Mutable state of one pointer; PiEvent changes actionType, x and y in place.
     */
    static class PointAction {
        int id;
        float x;
        float y;
        float pressure;
        float size;
        int actionType;

        PointAction(int id, float x, float y, float pressure, float size, int actionType) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.pressure = pressure;
            this.size = size;
            this.actionType = actionType;
        }
    }


    public interface IOnMultiTouch {


        void onMultiTouch(int pointCount, int[] idList, int[] actionTypeList, float[] xList, float[] yList, float[] pressureList, float[] sizeList, long actionTime);

    }

    interface IOnGesture {
        void onGestureStart();

        boolean onSingleTapUp2(MotionEvent event);

        void onGestureEnd();

        void onGestureCancel();

        void onGestureHold();

        void onGestureRelease();

        void onGestureMove(MotionEvent event);

        void onGestureScale(float factor);
    }

    /**
     * Every method returns false; only onSingleTapUp reaches IOnGesture, and its return value is
     * ignored.
     */
    private class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (gestureCallback != null) {
                gestureCallback.onSingleTapUp2(e);
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

}
