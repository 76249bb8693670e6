package com.valdevan.faceim.push.keepalive;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.valdevan.faceim.push.push.R;

/**
 * for app push sound and vibration
 */
public class KeepAliveSoundPlay {

    private SoundPool soundPool;
    private int soundId;

    Vibrator vibrator;

    /**
     * Both values are in whole seconds. lastPlayTime starts at 0, so the first call always plays.
     */
    private int minIntervalSeconds = 5;
    private int lastPlayTime = 0;

    public void play(Context context) {

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        // A play happens only after more than 5 s. Calls at t and t+5 play once, and calls at t
        // and t+6 play twice. The throttle is per instance.
        if (currentTime - lastPlayTime > minIntervalSeconds) {
            // A new SoundPool is created and the sound is loaded only when playback happens;
            // the previous pool is released first.
            if (soundPool != null) {
                soundPool.release();
            }
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
            soundId = soundPool.load(context, R.raw.notification, 1);
            // SoundPool loads asynchronously: the sound plays once it is loaded.
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
            vibrator.vibrate(300);
            lastPlayTime = currentTime;
        }
    }

}
