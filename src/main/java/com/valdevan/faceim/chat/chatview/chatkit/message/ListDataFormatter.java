/*
 * Turns message dates into short labels relative to the current clock: a time of day for today,
 * the yesterday label plus a time, a weekday name plus a time for earlier days of the current
 * Monday-based week, and a full date and time otherwise. format reduces a Date to whole seconds
 * and passes it to formatTime. formatTime multiplies the value back to milliseconds and compares
 * it with day boundaries computed from now.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;
import com.valdevan.faceim.service.log.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ListDataFormatter implements DateFormatter.ChatDataFormatter {
    public static final String TAG = ListDataFormatter.class.getSimpleName();
    /**
     * Public and mutable; format divides by it and formatTime multiplies by it, so changing it
     * changes the unit of stamp.
     */
    public static int millisPerSecond = 1000;

    @Override
    public String format(Date date) {
        String result = "";
        // A null date yields an empty label.
        if (date == null) {
            result = "";
        }else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Milliseconds are dropped here and formatTime multiplies back, so 12:00:00.999 is
            // compared as 12:00:00.000.
            long stamp = cal.getTimeInMillis() / millisPerSecond;
            result = formatTime(stamp);
            Log.d(TAG, "formatHeaderTime = %s " + result);
        }
        return result;
    }

    public static String formatTime(long stamp) {
        long nowTime = System.currentTimeMillis();
        Date nowDate = new Date(nowTime);
        String str = "unknow";

        // Local midnight today, found by subtracting the elapsed hours, minutes, seconds and
        // milliseconds from now, so 14:30:15.250 gives 00:00:00.000.
        long todyTime = nowTime - nowTime % millisPerSecond - (long) millisPerSecond * (nowDate.getHours() * 60 * 60 + nowDate.getMinutes() * 60 + nowDate.getSeconds());
        long yestodyTime = todyTime - millisPerSecond * (24 * 60 * 60);
        // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so monTime is midnight of this week's
        // Monday: on Wednesday (4) it is todyTime minus 2 days, and on Sunday it is todyTime minus
        // 6 days.
        int dayFlag = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        long monTime;
        if (dayFlag == 1) {
            monTime = todyTime - millisPerSecond * ((7-1) * 24 * 60 * 60);
        }else {
            monTime = todyTime - millisPerSecond * ((dayFlag - 2) * 24 * 60 * 60);
        }

        SimpleDateFormat sdf = null;
        stamp = stamp * millisPerSecond;

        // Stamps more than 36000000 ms ahead of now get the full date; anything from today's
        // midnight up to that bound gets only HH:mm.
        if (stamp > (nowTime + 36000000L)) {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            str = "" + sdf.format(stamp);
        }
        else if (stamp >= todyTime && stamp <= (nowTime + 36000000L)) {
            sdf = new SimpleDateFormat("HH:mm");
            str = sdf.format(stamp);
        }
        else if (stamp >= yestodyTime && stamp < todyTime) {
            sdf = new SimpleDateFormat("HH:mm");
            str = "昨天 " + sdf.format(stamp);
        }
        else if (stamp >= monTime && stamp < yestodyTime) {
            // Whole days since Monday midnight pick the weekday, from 0 for Monday to 6 for
            // Sunday; for example, a stamp 2.5 days after monTime gives 2.
            long plusDay = (stamp - monTime) / (24 * 60 * 60 * millisPerSecond);
            if (plusDay == 0) {
                str = "星期一";
            }
            else if (plusDay == 1) {
                str = "星期二";
            }
            else if (plusDay == 2) {
                str = "星期三";
            }
            else if (plusDay == 3) {
                str = "星期四";
            }
            else if (plusDay == 4) {
                str = "星期五";
            }
            else if (plusDay == 5) {
                str = "星期六";
            }
            else if (plusDay == 6) {
                str = "星期日";
            }
            sdf = new SimpleDateFormat(" HH:mm");
            str = str + sdf.format(stamp);
        }
        else if (stamp < monTime) {
            // Anything before this week's Monday gets the full date and time.
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            str = "" + sdf.format(stamp);
        }
        return str;
    }
}
