/*
 * Static helpers for the slave game. They read a video's length, turn a count of seconds into
 * colon-separated clock text, check whether a user is stored in the local database, and apply a
 * harvest change to a user's in-memory game numbers. The methods share no state and can be called
 * in any order.
 */
package com.valdevan.faceim.slavegame.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.database.SlaveDaoHelper;
import com.valdevan.faceim.slavegame.request.SlaveNetCallBackBase;

public class SlaveGameDataCalculateHelper {

    private static final String TAG = "SlaveGameDataCalculateHelper";

    /**
     * @param gapDuration 秒数
     * @return 自定义时间格式化文本
     */
    /**
     * Length of a video file in seconds, 0 when it can't be read.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever reports duration in milliseconds, and integer division drops the
            // remainder, so 90500 gives 90. A bad path or a non-numeric value throws a
            // RuntimeException, which is returned as 0 below.
            return TextUtils.isEmpty(ms) ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // finally also runs on success, so the retriever is released however the method
                // returns.
                retriever.release();
            } catch (java.io.IOException e) {
                // nothing more to free
            }
        }
    }

    /**
     * Days appear only when nonzero and are not padded. Hours, minutes and seconds always appear
     * as two digits. Example: 90061 seconds is 1 day with 3661 seconds left, giving "1:01:01:01",
     * and 59 gives "00:00:59".
     */
    public static String formatDuration(long gapDuration) {

        //转换成毫秒处理
        gapDuration = gapDuration * 1000;

        StringBuilder sb = new StringBuilder();
        long mDay = 1000 * 60 * 60 * 24;
        long mHour = 1000 * 60 * 60;
        long mMin = 1000 * 60;
        long mSecond = 1000;

        long day = gapDuration / (mDay);
        if (day > 0) {
            sb.append(day);
            sb.append(":");
        }
        long dayRemainder = gapDuration % (mDay);
        long hour = dayRemainder / mHour;
        if(hour > 0){
            if(hour > 9){
                sb.append(hour);
                sb.append(":");
            } else {
                sb.append("0");
                sb.append(hour);
                sb.append(":");
            }
        } else {
            sb.append("00");
            sb.append(":");
        }

        // Taking the remainder of the whole value by an hour, rather than of dayRemainder, gives
        // the same minutes because a day is a whole number of hours.
        long hourRemainder = gapDuration % (mHour);
        long minute = hourRemainder / mMin;
        if(minute > 0){
            if(minute > 9){
                sb.append(minute);
                sb.append(":");
            } else {
                sb.append("0");
                sb.append(minute);
                sb.append(":");
            }
        } else {
            sb.append("00");
            sb.append(":");
        }

        long minuteRemainder = gapDuration % (mMin);
        long second = minuteRemainder / mSecond;
        if(second > 0){
            if(second <= 9){
                sb.append("0");
            }
            sb.append(second);
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    /**
     * Expects a non-null user with a non-null base. The user counts as saved when a stored row
     * exists for base.uid.
     */
    public static boolean isSaved(SlaveUserInfo slaveUserInfo) {
        return SlaveDaoHelper.findById(slaveUserInfo.base.uid) != null;
    }

    /**
     * Changes data in place and returns the same object. When either argument is null, data is
     * returned untouched.
     */
    public static SlaveUserInfo applyHarvest(SlaveUserInfo data, SlaveNetCallBackBase.SlaveHarvestChanged changed) {
        //修改slaveUserInfo上的数据
        if(data != null && changed != null){
            data.game.price += changed.price;
            // cash and property are stored as numeric strings. An empty string counts as 0, and
            // non-numeric text throws NumberFormatException.
            int currentCash = Integer.valueOf(TextUtils.isEmpty(data.game.cash) ? "0" : data.game.cash);
            currentCash += changed.cash;
            data.game.cash = String.valueOf(currentCash);
            //现金有变化时价值按现金变化计算，否则按property变化
            int propertyChanged = (Math.abs(changed.cash) > 0) ? changed.cash : changed.property;
            int currentProperty = Integer.valueOf(TextUtils.isEmpty(data.game.property) ? "0" : data.game.property);
            currentProperty += propertyChanged;
            data.game.property = String.valueOf(currentProperty);
        }
        return data;
    }

}
