/*
 * Formats dates for the chat lists, either with a named Template or with a raw SimpleDateFormat
 * pattern, in the device's default locale. Both format methods go through the pattern overload,
 * which turns a null date into an empty string. ChatDataFormatter is the interface a list uses to
 * format its own dates.
 */
package com.valdevan.faceim.chat.chatview.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the chat lists: a pattern per template, and the formatter hook the lists use.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date, Template template) {
        return format(date, template.get());
    }

    public static String format(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is built for each call, so no formatter instance is shared across
        // threads. SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public enum Template {
        /**
         * Day without padding, full month name and four-digit year. TIME gives the 24-hour hour
         * and minute.
         */
        STRING_DAY_MONTH_YEAR("d MMMM yyyy"),
        TIME("HH:mm");

        private final String template;

        Template(String template) {
            this.template = template;
        }

        public String get() {
            return template;
        }
    }

    public interface ChatDataFormatter {
        String format(Date date);
    }
}
