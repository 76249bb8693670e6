/*
 * Telemetry record in which each factory builds an event with an id, an optional payload and the
 * creation time in milliseconds. Several factories build identical events under different names.
 * The Point and int[] factories store a copy, so later changes by the caller do not reach the
 * stored event.
 */
package com.lm.camerabase.monitor;

import android.graphics.Point;

import java.util.Arrays;

/**
 * One camera telemetry event: an id and an optional value.
 */
public class FuCamEvent {
    public final int id;
    public final Object value;
    public final long time;

    private FuCamEvent(int id, Object value) {
        this.id = id;
        this.value = value;
        // Wall-clock time taken in the constructor, so it records when the factory was called.
        this.time = System.currentTimeMillis();
    }

    public static FuCamEvent create(int id) {
        return new FuCamEvent(id, null);
    }

    public static FuCamEvent obtain(int id) {
        return new FuCamEvent(id, null);
    }

    public static FuCamEvent ofId(int id) {
        return new FuCamEvent(id, null);
    }

    public static FuCamEvent withBoolean(int id, boolean value) {
        return new FuCamEvent(id, value);
    }

    public static FuCamEvent withInt(int id, int value) {
        return new FuCamEvent(id, value);
    }

    public static FuCamEvent createWithValue(int id, int value) {
        return new FuCamEvent(id, value);
    }

    public static FuCamEvent ofValue(int id, int value) {
        return new FuCamEvent(id, value);
    }

    public static FuCamEvent createWithSize(int id, Point size) {
        return new FuCamEvent(id, size == null ? null : new Point(size));
    }

    public static FuCamEvent createWithData(int id, int[] data) {
        // clone copies the int values, which is a full copy for a primitive array; null stays
        // null.
        return new FuCamEvent(id, data == null ? null : data.clone());
    }

    public static FuCamEvent ofFlag(int id, Object flag) {
        return new FuCamEvent(id, flag);
    }

    @Override
    public String toString() {
        // int[] payloads are printed element by element, since an array's own toString shows only
        // its type and hash.
        return "FuCamEvent{" + id + ", " + (value instanceof int[] ? Arrays.toString((int[]) value) : value) + "}";
    }
}
