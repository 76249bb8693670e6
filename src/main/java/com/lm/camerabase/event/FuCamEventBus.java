/*
 * A process-wide event bus that maps event id strings to ordered lists of handlers. dispatch runs
 * the handlers for an event's id in registration order on the calling thread until one of them
 * returns true. post2 runs the same dispatch later on the thread of a chosen Looper. A single
 * static lock guards the map and every list, and handlers run while that lock is held.
 */
package com.lm.camerabase.event;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class FuCamEventBus {

    private final static String TAG = "FuCamEventBus";

    private final static FuCamEventBus instance = new FuCamEventBus();
    private Map<String, LinkedList<IFuCamEventHandler>> handlersByEvent =
            new HashMap<String, LinkedList<IFuCamEventHandler>>();
    private static final Object lock = new Object();

    private FuCamEventBus() { }

    public static FuCamEventBus getInstance() { return instance; }

    /**
     * Registering the same handler twice makes it run twice per event. unregister removes only the
     * first occurrence.
     */
    public void register(String event, IFuCamEventHandler handler) {
        synchronized (lock) {
            LinkedList<IFuCamEventHandler> handlers = handlersByEvent.get(event);
            if (handlers == null) {
                handlers = new LinkedList<IFuCamEventHandler>();
                handlersByEvent.put(event, handlers);
            }
            handlers.add(handler);
        }
    }

    public void unregister(String event, IFuCamEventHandler handler) {
        synchronized (lock) {
            LinkedList<IFuCamEventHandler> handlers = handlersByEvent.get(event);
            if (handlers != null) {
                handlers.remove(handler);
            }
        }
    }

    //调用回调返回该事件中断事件处理继续传递轮询
    public void dispatch(FuCamMessageEvent event) {
        synchronized (lock) {
            String key = event.getId();
            LinkedList<IFuCamEventHandler> handlers = handlersByEvent.get(key);
            if (handlers != null) {
                Iterator<IFuCamEventHandler> itr = handlers.iterator();
                // Each next() call invokes a handler. A true result ends the loop, so handlers
                // later in the list never see that event.
                while (itr.hasNext()
                        && !itr.next().onEvent(event)
                        );
            }
        }
    }

    /**
     * Builds a new Handler on the given Looper each call. The lookup happens when the runnable
     * runs there, so registrations made before that moment are included.
     */
    public void post2(final FuCamMessageEvent event, Looper callbackLoop) {
        Handler handler = new Handler(callbackLoop);
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event);
            }
        });
    }
}
