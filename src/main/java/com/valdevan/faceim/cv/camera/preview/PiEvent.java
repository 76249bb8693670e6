/*
 * Keeps the list of pointers in one touch sequence and copies it into parallel arrays for a
 * multi-touch callback. PiEventHelper creates one PiEvent per ACTION_DOWN and calls addAction,
 * updatePointers or releasePointer as events arrive. It then calls fillPointArrays before reading
 * the getters. Each of those three mutators first runs removeReleasedActions, which drops one
 * pointer marked up and marks every other pointer ACTION_CANCEL, so a pointer's type reflects only
 * the latest event unless the mutator sets it again. The arrays are kept between calls and reused
 * while the pointer count is unchanged.
 */
package com.valdevan.faceim.cv.camera.preview;

import android.view.MotionEvent;

import com.valdevan.faceim.service.log.Log;

import java.util.LinkedList;

/**
 * Touch event
 */

class PiEvent {

    private static final String TAG = "PiEvent";

    /**
     * Action codes stored in PointAction.actionType and copied into actionTypes; the callback
     * receives these values, 0 to 3.
     */
    static final int ACTION_NORMAL = 0;
    private static final int ACTION_MOVE = 1;
    private static final int ACTION_UP = 2;
    static final int ACTION_CANCEL = 3;

    /**
     * Pointers in the order they went down; a pointer's index here is its index in every array
     * below.
     */
    private LinkedList<PiEventHelper.PointAction> actions = new LinkedList<PiEventHelper.PointAction>();

    private int pointerCount;
    private int[] pointerIds;
    private int[] actionTypes;
    private float[] pointerXs;
    private float[] pointerYs;
    private float[] pointerPressures;
    private float[] pointerSizes;


    /**
     * Set at construction, so actionTime counts from the start of the touch sequence.
     */
    private long startTime = System.currentTimeMillis();
    private long actionTime;


    /**
     * Returns false with no pointers and leaves the arrays from the last fill in place. Arrays are
     * reallocated only when the count changes, so an array a caller kept from an earlier fill may
     * be overwritten. The offset is added to each y: an offset of 10 and a y of 300 give 310.
     * actionTime becomes milliseconds since construction, replacing any value from setActionTime.
     */
    boolean fillPointArrays(int sceneTimeOffset) {
        int count = getPointerCount();
        if (count <= 0) {
            return false;
        }
        pointerCount = getPointerCount();
        if (pointerIds == null || pointerIds.length != pointerCount) {
            pointerIds = new int[pointerCount];
            actionTypes = new int[pointerCount];
            pointerXs = new float[pointerCount];
            pointerYs = new float[pointerCount];
            pointerPressures = new float[pointerCount];
            pointerSizes = new float[pointerCount];
        }
        for (int i = 0; i < actions.size(); i++) {
            PiEventHelper.PointAction action = actions.get(i);
            pointerIds[i] = action.id;
            actionTypes[i] = action.actionType;
            pointerXs[i] = action.x;
            pointerYs[i] = action.y + sceneTimeOffset;
            pointerPressures[i] = action.pressure;
            pointerSizes[i] = action.size;
        }
        actionTime = System.currentTimeMillis() - startTime;
        return true;
    }

    /**
     * The sweep turns the earlier pointers into ACTION_CANCEL, while the new one keeps the type it
     * was created with.
     */
    void addAction(PiEventHelper.PointAction action) {
        removeReleasedActions();
        actions.add(action);
    }

    int getPointerCount() {
        if (actions != null) {
            return actions.size();
        }
        return 0;
    }

    int[] getPointerIds() {
        return pointerIds;
    }

    int[] getActionTypes() {
        return actionTypes;
    }

    float[] getPointerXs() {
        return pointerXs;
    }

    float[] getPointerYs() {
        return pointerYs;
    }

    float[] getPointerPressures() {
        return pointerPressures;
    }

    float[] getPointerSizes() {
        return pointerSizes;
    }

    long getActionTime() {
        return actionTime;
    }

    void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }

    /**
     * Prints the state left by the last fillPointArrays call, one log line per array, with
     * pointerCount bounding each loop.
     */
    void logState() {

        Log.i(TAG, "----------------------------");

        Log.i(TAG, "mPointerCount:" + pointerCount);

        {
            StringBuilder builder = new StringBuilder();
            builder.append("getPointerIdArr:");
            for (int i = 0; i < pointerCount; i++) {
                builder.append(getPointerIds()[i]);
                builder.append("___");
            }
            Log.i(TAG, builder.toString());
        }

        {
            StringBuilder builder = new StringBuilder();
            builder.append("getActionTypeArr:");
            for (int i = 0; i < pointerCount; i++) {
                builder.append(getActionTypes()[i]);
                builder.append("___");
            }
            Log.i(TAG, builder.toString());
        }

        {
            StringBuilder builder = new StringBuilder();
            builder.append("getPointerXArr:");
            for (int i = 0; i < pointerCount; i++) {
                builder.append(getPointerXs()[i]);
                builder.append("___");
            }
            Log.i(TAG, builder.toString());
        }

        {
            StringBuilder builder = new StringBuilder();
            builder.append("getPointerYArr:");
            for (int i = 0; i < pointerCount; i++) {
                builder.append(getPointerYs()[i]);
                builder.append("___");
            }
            Log.i(TAG, builder.toString());
        }

        {
            StringBuilder builder = new StringBuilder();
            builder.append("getPointerPressureArr:");
            for (int i = 0; i < pointerCount; i++) {
                builder.append(getPointerPressures()[i]);
                builder.append("___");
            }
            Log.i(TAG, builder.toString());
        }

        {
            StringBuilder builder = new StringBuilder();
            builder.append("getPointerSizeArr:");
            for (int i = 0; i < pointerCount; i++) {
                builder.append(getPointerSizes()[i]);
                builder.append("___");
            }
            Log.i(TAG, builder.toString());
        }

        {
            Log.i(TAG, "mActionTime：" + actionTime);
        }
    }

    /**
     * Marks only the first pointer with this id as ACTION_UP. It stays in the list, and so in the
     * next fill, until the next mutator call removes it. An unknown id changes nothing beyond the
     * cancel marking.
     */
    void releasePointer(int pointerId) {
        removeReleasedActions();
        for (PiEventHelper.PointAction action : actions) {
            if (action.id == pointerId) {
                action.actionType = ACTION_UP;
                return;
            }
        }
    }

    /**
     * Only pointers already in the list are updated; ids in the event with no PointAction are
     * ignored. A pointer whose position differs becomes ACTION_MOVE with the new coordinates, and
     * one that did not move stays ACTION_CANCEL from the sweep above.
     */
    void updatePointers(MotionEvent event) {
        removeReleasedActions();
        int pointCount = event.getPointerCount();
        for (int i = 0; i < pointCount; i++) {
            int pointerId = event.getPointerId(i);
            //是否在队列里，是的话就修改
            for (PiEventHelper.PointAction action : actions) {
                if (pointerId == action.id) {
                    if (event.getX(i) != action.x || event.getY(i) != action.y) {
                        action.actionType = ACTION_MOVE;
                        action.x = event.getX(i);
                        action.y = event.getY(i);
                    }
                }
            }
        }


    }

    /**
     * Only the last ACTION_UP pointer found is removed; with none, remove(null) matches nothing
     * and the list is unchanged. Every other pointer, including the one added by the previous
     * call, is set to ACTION_CANCEL.
     */
    private void removeReleasedActions() {
        PiEventHelper.PointAction released = null;
        for (PiEventHelper.PointAction action : actions) {
            if (action.actionType == ACTION_UP) {
                released = action;
            } else {
                action.actionType = ACTION_CANCEL;
            }
        }
        actions.remove(released);
    }
}
