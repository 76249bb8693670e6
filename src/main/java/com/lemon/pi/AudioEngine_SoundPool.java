/*
 * Plays short sounds through one SoundPool and hands out integer player ids, each wrapping a
 * loaded sound and its current stream. start creates the pool and a handler thread that registers
 * the load-complete listener, so load can block until the pool reports a file decoded. Loaded
 * files are cached by path, so several players can share one sound id, and unload frees a sound
 * only when its last player goes. stop releases the pool and thread and forgets every player.
 */
package com.lemon.pi;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.HandlerThread;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

class AudioEngine_SoundPool implements IAudioEngine {

    final static String TAG = "PI-MEDIA";

    public AudioEngine_SoundPool() {

    }

    @Override
    public boolean start() {

        // A second start while running keeps the existing pool and thread.
        if (null == soundPool) {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, DEFAULT_RATE);

            loadThread = new LoadCompleteHandlerThread();
            loadThread.start();
            // Blocks until the listener is registered; a load finishing before that would raise no
            // callback, and its waiter in loadSound would never wake.
            loadThread.awaitLoaded();
        }

        return null != soundPool;
    }

    @Override
    public void stop() {

        if (null != soundPool) {
            soundPool.release();
            soundPool = null;
        }

        if (null != loadThread) {
            loadThread.quit();
            loadThread = null;
        }

        // Clearing players voids every id handed out, but nextPlayerId is not reset, so after a
        // restart ids carry on, e.g. 3 then 4.
        loadedPaths.clear();
        pendingLoads.clear();
        players.clear();
    }

    @Override
    public int load(String soundPath) {

        int soundId = loadSound(soundPath);

        if (soundId != 0) {

            // Ids start at 1 (pre-increment from 0), which leaves 0 to mean a failed load. Each
            // call gets a new id even for a path already loaded, and such players share one sound
            // id.
            nextPlayerId++;
            SoundPlayer soundPlayer = new SoundPlayer(soundPath, soundId);
            players.put(Integer.valueOf(nextPlayerId), soundPlayer);

            return nextPlayerId;
        }

        return 0;

    }


    @Override
    public void setLooping(int playerId, boolean looping) {
        SoundPlayer player = players.get(Integer.valueOf(playerId));
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override
    public void setVolume(int playerId, float volume) {
        SoundPlayer player = players.get(Integer.valueOf(playerId));
        if (player != null) {
            // IAudioEngine has no play(): setVolume is the one call that starts a player, so it
            // (re)starts the sound at the volume given.
            player.volume = volume;
            player.play();
        }
    }

    @Override
    public void pause(int playerId) {
        SoundPlayer player = players.get(Integer.valueOf(playerId));
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resume(int playerId) {
        SoundPlayer player = players.get(Integer.valueOf(playerId));
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void stop(int playerId) {
        SoundPlayer player = players.get(Integer.valueOf(playerId));
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void unload(int playerId) {
        SoundPlayer player = players.get(Integer.valueOf(playerId));
        if (player != null) {
            player.stop();
            players.remove(Integer.valueOf(playerId));
            String filePath = player.getFilePath();
            // The pooled sound is freed only if no remaining player uses the same path: with two
            // players on one file, unloading the first keeps the sound, unloading the second frees
            // it and drops its cache entry.
            Integer soundId = loadedPaths.get(filePath);
            boolean shared = false;
            for (SoundPlayer other : players.values()) {
                if (other.getFilePath().equals(filePath)) {
                    shared = true;
                }
            }
            if (soundId != null && !shared) {
                soundPool.unload(soundId.intValue());
                loadedPaths.remove(filePath);
            }
        }
    }

    @Override
    public void autoPause() {
        if(null != soundPool)
            soundPool.autoPause();
    }

    @Override
    public void autoResume() {
        if(null != soundPool)
            soundPool.autoResume();
    }

    // loads the sound once and blocks until SoundPool reports it loaded; 0 on failure
    private int loadSound(String soundPath) {

        // A path loaded before returns its cached sound id at once, with no wait.
        Integer loadedId = loadedPaths.get(soundPath);
        if (loadedId != null) {
            return loadedId.intValue();
        }

        int soundId = 0;
        int loadRet = 0;

        try {
            // Only absolute paths are loaded; any other path, or an exception such as a call
            // before start, leaves loadRet at 0 and the method returns 0.
            if (soundPath.startsWith("/")) {
                loadRet = soundPool.load(soundPath, DEFAULT_PRIORITY);
            } else {
                Log.e(TAG, "AudioEngine did not set context!");
            }
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
        }

        soundId = (loadRet != 0) ? (loadRet) : (0);

        if (soundId != 0) {

            LoadSoundSyncInfo syncInfo = new LoadSoundSyncInfo();
            // Whichever of this thread and the load callback reaches pendingLoads first creates
            // the entry and the other reuses it, so a callback that comes before this thread waits
            // is not lost.
            LoadSoundSyncInfo earlier = pendingLoads.putIfAbsent(soundId, syncInfo);
            if (null != earlier) {
                syncInfo = earlier;
            }

            synchronized (syncInfo) {
                // The flag is read under the same monitor the callback sets it under, so a result
                // that has already arrived skips the wait.
                if (!syncInfo.loaded) {
                    try {
                        syncInfo.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Keeps pendingLoads to loads still in flight.
            pendingLoads.remove(soundId);

            // A failed load is not cached, so a later load of the same path tries again.
            if (syncInfo.failed) {
                return 0;
            }

            loadedPaths.put(soundPath, soundId);
        }

        return soundId;
    }


    // sound player
    private class SoundPlayer {

        private String filePath;
        private int soundId;
        /**
         * 0 until the first play, which replaces it with the stream SoundPool returns.
         */
        private int streamId = 0;
        private boolean looping = false;
        private float volume = 1.f;

        private SoundPlayer(String filePath, int soundId) {
            this.filePath = filePath;
            this.soundId = soundId;
        }

        private String getFilePath() {
            return filePath;
        }

        private void setLooping(boolean looping) {
            this.looping = looping;
            // -1 loops forever and 0 plays once; this changes the current stream and is kept for
            // the next play.
            soundPool.setLoop(streamId, this.looping ? -1 : 0);
        }

        private void play() {

            // Stopping the old stream first makes a repeated setVolume restart the sound rather
            // than layer a second copy.
            soundPool.stop(streamId);
            // The player's volume on both channels, priority 1, and rate 1.0, which is normal speed.
            streamId = soundPool.play(soundId, volume, volume, 1, looping ? -1 : 0, 1.f);
        }

        private void pause() {
            soundPool.pause(streamId);
        }

        private void resume() {
            soundPool.resume(streamId);
        }

        private void stop() {
            soundPool.stop(streamId);
        }
    }

    // callback
    private class OnLoadCompletedListener implements SoundPool.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(SoundPool soundPool, int soundId, int status) {

            // Every result wakes the waiting loader; a nonzero status marks the load failed.
            LoadSoundSyncInfo fresh = new LoadSoundSyncInfo();
            LoadSoundSyncInfo syncInfo = pendingLoads.putIfAbsent(soundId, fresh);
            if (null == syncInfo) {
                syncInfo = fresh;
            }
            synchronized (syncInfo) {
                // failed is set before loaded, inside the lock, so the woken loader sees both
                // together.
                syncInfo.failed = status != 0;
                syncInfo.loaded = true;
                syncInfo.notifyAll();
            }
        }
    }

    /**
     * Monitor and result flags for one sound id's load, shared by loadSound and the callback.
     */
    private class LoadSoundSyncInfo {
        private boolean loaded = false;
        private boolean failed = false;
    }

    // handler thread
    private class LoadCompleteHandlerThread extends HandlerThread {
        /**
         * lock and loaded tell awaitLoaded that the listener has been registered.
         */
        private Object lock = new Object();
        private boolean loaded = false;

        public LoadCompleteHandlerThread() {
            super("LoadCompleteHandlerThread");
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            synchronized (lock) {
                // SoundPool sends load events to the looper of the thread that set the listener,
                // so setting it here keeps them off the thread blocked in loadSound.
                soundPool.setOnLoadCompleteListener(new OnLoadCompletedListener());
                loaded = true;
                lock.notifyAll();
            }
        }

        public void awaitLoaded() {

            // Quick check without the lock; it is repeated under the lock before waiting.
            if (loaded) {
                return;
            }

            synchronized (lock) {
                if (!loaded)
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    // data
    private SoundPool soundPool;
    private LoadCompleteHandlerThread loadThread;
    /**
     * Path to SoundPool sound id, only for loads that succeeded.
     */
    private HashMap<String, Integer> loadedPaths = new HashMap<String, Integer>();
    /**
     * The one map the callback thread also touches, keyed by sound id.
     */
    private ConcurrentHashMap<Integer, LoadSoundSyncInfo> pendingLoads = new ConcurrentHashMap<Integer, LoadSoundSyncInfo>();
    private HashMap<Integer, SoundPlayer> players = new HashMap<Integer, SoundPlayer>();
    private int nextPlayerId = 0;

    /**
     * At most five streams play at once.
     */
    private static final int MAX_STREAMS = 5;
    private static final int LOOP_OFF = 0;
    private static final int LOOP_ONCE = 1;
    /**
     * Passed as the SoundPool constructor's sample-rate converter quality.
     */
    private static final int DEFAULT_RATE = 0;
    private static final int DEFAULT_PRIORITY = 0;
    private static final int LOAD_TIMEOUT_MS = 500;
}
