/*
 * Process-wide singleton holding one bounded in-memory event list. Every getter hands out the same
 * Sink, and every Sink method appends to that one list, dropping the oldest entry once it exceeds
 * MAX_EVENTS. getEvents returns a snapshot copy taken under the list's lock.
 */
package com.lm.camerabase.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera telemetry: every sink keeps the latest events in memory.
 */
public class FuCameraMonitor {
    private static final int MAX_EVENTS = 200;
    private static final FuCameraMonitor INSTANCE = new FuCameraMonitor();

    private final Sink sink = new Sink();

    public static FuCameraMonitor getInstance() {
        return INSTANCE;
    }

    public Sink getEventReporter() {
        return sink;
    }

    public Sink getEventListener() {
        return sink;
    }

    public Sink getEventRecorder() {
        return sink;
    }

    public Sink getEventTracker() {
        return sink;
    }

    public Sink getReporter() {
        return sink;
    }

    public List<FuCamEvent> getEvents() {
        // Locks the same list object that add uses, so the copy never sees an append half done.
        synchronized (sink.events) {
            return new ArrayList<>(sink.events);
        }
    }

    public static class Sink {
        private final List<FuCamEvent> events = new ArrayList<>();

        private void add(FuCamEvent event) {
            synchronized (events) {
                events.add(event);
                // The size reaches MAX_EVENTS + 1 only briefly before the oldest is removed, so
                // the list holds at most 200; remove(0) on an ArrayList shifts every remaining
                // entry.
                if (events.size() > MAX_EVENTS) {
                    events.remove(0);
                }
            }
        }

        public void report(FuCamEvent event) {
            add(event);
        }

        public void onEvent(FuCamEvent event) {
            add(event);
        }

        public void record(FuCamEvent event) {
            add(event);
        }

        public void track(FuCamEvent event) {
            add(event);
        }
    }
}
