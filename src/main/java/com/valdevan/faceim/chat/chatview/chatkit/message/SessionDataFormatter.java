/*
 * Turns a session's Date into a short label for the session list: clock time for today, a
 * yesterday label, a weekday name for earlier this week, or a full date otherwise. format divides
 * the Date's milliseconds by ListDataFormatter.millisPerSecond and hands the result to
 * formatSessionTime. That method works out the starts of today, yesterday and this week from the
 * current clock and compares the timestamp against them.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;
import com.valdevan.faceim.service.log.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SessionDataFormatter implements DateFormatter.ChatDataFormatter {
    public static final String TAG = SessionDataFormatter.class.getSimpleName();

    @Override
    public String format(Date date) {
        // A null date gives an empty label rather than an exception.
        if (date == null) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long timestamp = calendar.getTimeInMillis() / ListDataFormatter.millisPerSecond;
        String time = formatSessionTime(timestamp);

        Log.d(TAG, "formatHeaderTime = %s " + time);
        return time;
    }

    //格式化消息会话时间
    public static String formatSessionTime(long time) {
        // A time later than now plus 10 hours, or before this week's Monday start, gives
        // yyyy/MM/dd. A time from today's start on gives HH:mm, yesterday gives "昨天 ", and earlier
        // this week gives the weekday name.
        long currentTime = System.currentTimeMillis();
        Date today = new Date(currentTime);
        String resultStr = "unknow";
        // Hours, minutes and seconds already elapsed today in the default time zone; subtracting
        // them and the sub-unit remainder from now gives today's start.
        int hourOfDay = today.getHours();
        int minute = today.getMinutes();
        int sec = today.getSeconds();
        //当天凌晨
        long dayTimeBegin = currentTime - currentTime % ListDataFormatter.millisPerSecond - (1 * ListDataFormatter.millisPerSecond * (hourOfDay * 60 * 60 + minute * 60 + sec));
        //昨天凌晨
        long dayTimeBeforeToday = dayTimeBegin - 1 * ListDataFormatter.millisPerSecond * 24 * 60 * 60;
        //本周一凌晨

        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        long lastWeekBegin;
        // Calendar counts Sunday as 1 and Monday as 2, so Wednesday (4) steps back 2 days to
        // Monday, while Sunday steps back 6 days.
        if (dayOfWeek == Calendar.SUNDAY) {
            lastWeekBegin = dayTimeBegin - 1 * ListDataFormatter.millisPerSecond * 24 * 60 * 60 * 6;
        } else {
            lastWeekBegin = dayTimeBegin - (dayOfWeek - 2) * 24 * 60 * 60 * ListDataFormatter.millisPerSecond;
        }
        // Undoes the division done in format, so the value is on the same scale as currentTime and
        // the starts above.
        time *= ListDataFormatter.millisPerSecond;
        long futureTime = currentTime + 10 * 60 * 60 * 1000;
        // Checked first, so anything past the 10-hour window gets a full date even though the next
        // branch also bounds on futureTime.
        if (time > futureTime) {
            resultStr = "";
            resultStr += new SimpleDateFormat("yyyy/MM/dd").format(time);
        } else if (time >= dayTimeBegin && time <= futureTime) {
            resultStr = (new SimpleDateFormat("HH:mm")).format(time);
        } else if (time >= dayTimeBeforeToday && time < dayTimeBegin) {
            resultStr = "昨天 ";
        } else if (time >= lastWeekBegin && time < dayTimeBeforeToday) {
            // Whole days since Monday's start pick the weekday. For example, on Thursday a time of
            // Tuesday 15:00 gives 1 and so 星期二.
            long weekDay = (time - lastWeekBegin) / (ListDataFormatter.millisPerSecond * 24 * 60 * 60);
            if (weekDay == 0L) {
                resultStr = "星期一";
            } else if (weekDay == 1) {
                resultStr = "星期二";
            } else if (weekDay == 2) {
                resultStr = "星期三";
            } else if (weekDay == 3) {
                resultStr = "星期四";
            } else if (weekDay == 4) {
                resultStr = "星期五";
            } else if (weekDay == 5) {
                resultStr = "星期六";
            } else if (weekDay == 6) {
                resultStr = "星期日";
            }
        } else if (time < lastWeekBegin) {
            resultStr = "";
            resultStr += new SimpleDateFormat("yyyy/MM/dd").format(time);
        }

        return resultStr;
    }

}
