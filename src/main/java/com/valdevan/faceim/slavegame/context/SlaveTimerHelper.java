/*
 * Shares one one-second ticker among activities. Each page, keyed by its activity's toString,
 * registers time elements and one listener. The timer starts when the first listener appears and
 * stops once a page's elements or all listeners are gone. Every tick calls each registered
 * listener on the timer's daemon thread, not on the UI thread.
 */
package com.valdevan.faceim.slavegame.context;

import android.app.Activity;

import com.valdevan.faceim.service.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;

public class SlaveTimerHelper {
    private static final String TAG = "SlaveTimerHelper";
    private static final SlaveTimerHelper instance = new SlaveTimerHelper();

    /**
     * Concurrent maps let the timer thread iterate listeners while pages are added or removed from
     * other threads.
     */
    private Map<String, List<Long>> pageTimes;
    private Map<String, TimerLooperListener> listeners;

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "time tick!!!");
            for (TimerLooperListener listener : listeners.values()) {
                listener.onTick();
            }
        }
    };

    private ImprovedTimer timer;

    private SlaveTimerHelper() {
        pageTimes = new ConcurrentHashMap<>();
        listeners = new ConcurrentHashMap<>();
    }

    public interface TimerLooperListener {
        void onTick();
    }

    public void addTimeElement(Activity activity, long element, TimerLooperListener listener) {
        if (activity == null) {
            return;
        }
        String page = activity.toString();
        Log.d(TAG, "addPageElement " + page);
        List<Long> elements = pageTimes.get(page);
        if (elements == null) {
            elements = new ArrayList<>();
            elements.add(element);
            pageTimes.put(page, elements);
        } else {
            elements.add(element);
        }
        TimerLooperListener item = listeners.get(page);
        // Only a page's first listener is kept; later ones for the same page are ignored.
        if (item == null && listener != null) {
            listeners.put(page, listener);
            // Size 1 means this is the only page with a listener; any leftover timer is shut down
            // and a fresh one started, since a shut-down timer rejects new tasks.
            if (listeners.size() == 1) {
                if(timer != null){
                    timer.shutdown();
                    timer = null;
                }
                startTimer();
            }
        }
    }

    public void removeTimeElement(Activity activity, long element) {
        if (activity == null) {
            return;
        }
        String page = activity.toString();
        List<Long> elements = pageTimes.get(page);
        if (elements != null) {
            // The primitive long is boxed to Long, so this removes by value, not by index.
            elements.remove(element);
            // When the last element goes, the page's listener is dropped but its empty list stays
            // in pageTimes.
            if (elements.size() == 0) {
                listeners.remove(page);
                if (listeners.size() == 0) {
                    stopTimer();
                }
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        String page =  activity.toString();
        pageTimes.remove(page);
        listeners.remove(page);
        // Stops when either map becomes empty, so removing every page always stops the ticks.
        if (pageTimes.size() == 0 || listeners.size() == 0) {
            stopTimer();
        }
    }

    public static SlaveTimerHelper getInstance() {
        return instance;
    }

    private void startTimer() {
        if (timer == null) {
            timer = new ImprovedTimer();
        }
        // Initial delay 0 and period 1000 ms, so the first tick fires right away and then once per
        // second.
        timer.scheduleFixedRate(tickTask,0, 1000);
    }

    private void stopTimer() {
        // stopTimer方法会清除后台ScheduledExecutorService类初始化的线程对象，
        // 如果继续使用ImprovedTimer对象执行任务，需要重新实例化ImprovedTimer对象，否则执行任务时候会抛出RejectedExecutionException异常
        if (timer != null) {
            timer.shutdown();
            timer = null;
        }
    }
}
