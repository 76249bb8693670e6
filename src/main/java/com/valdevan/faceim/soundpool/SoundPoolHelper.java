/*
 * Loads short sounds into an Android SoundPool under string names and plays them by name. The
 * number of loads allowed equals maxStreams and is tracked in remainingLoads. Past that, load
 * calls quietly do nothing and the name stays unmapped, so play on it is silent.
 * loadDefaultRingtone resolves the system notification sound to a file path and registers it as
 * "default", which playDefault then plays once.
 */
package com.valdevan.faceim.soundpool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class SoundPoolHelper {

	private SoundPool soundPool;

	/**
	 * Maps a caller-chosen name to the sample id returned by SoundPool.load. Loading a name again
	 * replaces its id but still uses up one load.
	 */
	private Map<String, Integer> soundIds;

	/**
	 * Passed to every play call; setPriority changes it for later plays only.
	 */
	private int priority = 2;

	private int remainingLoads;

	/**
	 * @param maxStreams 指定可以同时播放的声音数量
	 * @param streamType 流的类型
	 */
	public SoundPoolHelper(int maxStreams, int streamType) {
		// The third argument is the sample-rate converter quality.
		soundPool = new SoundPool(maxStreams, streamType, 10);
		remainingLoads = maxStreams;
		soundIds = new HashMap<>();
	}

	/**
	 * Shortcut: maxStreams为1,streamType为AudioManager.STREAM_MUSIC
	 */
	public SoundPoolHelper() {
		this(1, AudioManager.STREAM_MUSIC);
	}

	/**
	 * Shortcut: maxStreams为指定值,streamType为AudioManager.STREAM_ALARM
	 *
	 * @param maxStreams 指定可以同时播放的声音数量
	 */
	public SoundPoolHelper(int maxStreams) {
		this(maxStreams, AudioManager.STREAM_ALARM);
	}

	/**
	 * 设置streamNumber的优先级
	 *
	 */
	public SoundPoolHelper setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	/**
	 * 当超过最大加载数时，不再加载
	 */
	public SoundPoolHelper loadRaw(Context context, @NonNull String name, @RawRes int rawId) {
		// Example: with maxStreams 2, the first two loads map their names, and a third returns
		// here without touching the map.
		if (remainingLoads == 0)  return this;
		--remainingLoads;
		soundIds.put(name, soundPool.load(context, rawId, 1));
		return this;
	}

	/**
	 * 当超过最大加载数时，不再加载
	 */
	public SoundPoolHelper loadDefaultRingtone(Context context) {
		// Uses the notification ringtone, not the phone ringtone.
		Uri defRingtoneUri = getDefaultRingtoneUri(context);
		String defRingtonePath = getRealPath(context, defRingtoneUri);
		// Falls back to the bundled raw sound when no default notification ringtone file path can
		// be resolved.
		if (defRingtonePath == null) {
			loadRaw(context, "default", R.raw.slave_game_earning_gold);
		} else {
			loadFile(context, "default", defRingtonePath);
		}
		return this;
	}

	/**
	 * 当超过最大加载数时，不再加载
	 */
	public SoundPoolHelper loadFile(Context context, @NonNull String name, @NonNull String filePath) {
		if (remainingLoads == 0)  return this;
		--remainingLoads;
		soundIds.put(name, soundPool.load(filePath, 1));
		return this;
	}

	public void play(@NonNull String name, boolean repeat) {
		if (soundIds.containsKey(name)) {
			// With repeat, the loop count -1 makes the sound loop until its stream is stopped;
			// otherwise it plays once. Playback is at full left and right volume and normal rate.
			soundPool.play(soundIds.get(name), 1.0f, 1.0f, priority, repeat ? -1 : 0, 1f);
		}
	}

	public void playDefault() {
		play("default", false);
	}

	public void release() {
		if (soundPool != null) soundPool.release();
	}

	private Uri getDefaultRingtoneUri(Context context) {
		try {
			// Any exception becomes null, which getRealPath also turns into null, so the raw
			// fallback is used.
			return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * A URI with no scheme or a file scheme yields its path component. A content URI is queried
	 * for the DATA column of its first row. Any other scheme, an empty cursor or a missing column
	 * yields null.
	 */
	private static String getRealPath(Context context, Uri fileUrl) {
		if (fileUrl == null)  return null;
		String filePath = null;
		String fileScheme = fileUrl.getScheme();
		if (fileScheme == null)
			filePath = fileUrl.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(fileScheme))
			filePath = fileUrl.getPath();
		else if (ContentResolver.SCHEME_CONTENT.equals(fileScheme)) {
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(
					fileUrl,
					new String[]{MediaStore.MediaColumns.DATA},
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (columnIndex > -1) {
						filePath = cursor.getString(columnIndex);
					}
				}
				// Closed whether or not a row was read.
				cursor.close();
			}
		}
		return filePath;
	}

	/**
	 * Source retention: these annotations exist only for lint checks of int arguments.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef(value = {TYPE_RING, TYPE_MUSIC, TYPE_ALARM})
	public @interface TYPE {}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef(value = {RING_TYPE_RINGTONE, RING_TYPE_NOTIFICATION, RING_TYPE_ALARM})
	public @interface RING_TYPE {}

	public static final int TYPE_RING = AudioManager.STREAM_RING;

	public static final int TYPE_MUSIC = AudioManager.STREAM_MUSIC;

	public static final int TYPE_ALARM = AudioManager.STREAM_ALARM;

	public static final int RING_TYPE_RINGTONE = RingtoneManager.TYPE_RINGTONE;

	public static final int RING_TYPE_NOTIFICATION = RingtoneManager.TYPE_NOTIFICATION;

	public static final int RING_TYPE_ALARM = RingtoneManager.TYPE_ALARM;

}
