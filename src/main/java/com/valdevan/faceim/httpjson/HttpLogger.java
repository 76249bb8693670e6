/*
 * Collects the lines from OkHttp's logging interceptor into one buffer, masking the token header
 * and pretty-printing JSON bodies, and writes the whole exchange to Logcat when the
 * end-of-response line arrives. For the user search path only the text before the first "[{" is
 * logged. Other exchanges go out through printLong in 3072-character chunks. Both branches empty
 * the buffer, so the next exchange starts fresh.
 */
package com.valdevan.faceim.httpjson;

import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private static final String TAG = "App_Http";
    public static final String USER_SEARCH_PATH = "fsearch/v1/fsearch-user";
    private StringBuilder buffer = new StringBuilder();

    @Override
    public void log(@NonNull String message) {
        // keep the session token out of the log
        if (message.startsWith("X-TOKEN:")) {
            // The whole line is replaced, so no part of the token value enters the buffer.
            message = "X-TOKEN: ***";
        }
        //判断是否是json数据
        boolean isJsonObject = message.startsWith("{") && message.endsWith("}");
        boolean isJsonArray = message.startsWith("[") && message.endsWith("]");
        if (isJsonObject || isJsonArray) {
            message = formatJson(unescape(message));
        }
        buffer.append(message.concat("\n"));

        // OkHttp writes this line last for each response, so it marks the end of one
        // request/response log.
        if (message.startsWith("<-- END HTTP")) {
            String allMessage = buffer.toString();

            if (allMessage.contains(USER_SEARCH_PATH)) {

                // If there is no "[{", indexOf gives -1 and Math.max turns it into 0, so an empty
                // string is logged.
                String printStr = allMessage.substring(0, Math.max(0, allMessage.indexOf("[{")));

                Log.d(TAG, printStr);
                buffer.setLength(0); //清空buffer
            } else {
                printLong(TAG, allMessage);
            }
        }
    }

    /**
     * fix http log output too long
     *
     * @param tag String
     * @param msg need print big message
     */
    public void printLong(String tag, String msg) {
        // Nothing is printed for an empty tag or message, and the buffer is not cleared in that
        // case.
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        // 3 * 1024 = 3072 characters per Log.d call; a 7000-character message goes out as 3072,
        // 3072 and a final 856.
        long segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.d(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, (int) segmentSize);
                msg = msg.substring((int) segmentSize);
                Log.d(tag, logContent);
            }
            Log.d(tag, msg);// 打印剩余日志
        }
        buffer.setLength(0); //清空buffer
    }

    /**
     * Indents by characters alone, without tracking strings. For {"a":1,"b":[2]} it emits {, then
     * a tab and "a":1, with a newline, a tab and "b":[, two tabs and 2, a tab and ], then } on its
     * own line. Braces and commas inside string values are split the same way.
     */
    private static String formatJson(String json) {
        if (json == null || "".equals(json)) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        final int len = json.length();
        int number = 0;
        char key = 0;

        // 遍历输入字符串。
        for (int i = 0; i < len; i++) {
            // 1、获取当前字符。
            key = json.charAt(i);

            // 2、如果当前字符是前方括号、前花括号做如下处理：
            if ((key == '[') || (key == '{')) {
                result.append(key).append('\n');
                ++number;
                appendIndent(result, number);
                continue;
            }

            // 3、如果当前字符是后方括号、后花括号做如下处理：
            if ((key == ']') || (key == '}')) {
                result.append('\n');
                // Depth is lowered before indenting, so a closing bracket gets the same indent as
                // the line holding its opener.
                --number;
                appendIndent(result, number);
                result.append(key);
                continue;
            }

            // 4、如果字符是逗号，则换行。
            if (key == ',') {
                result.append(key);
                if (i == 0 || json.charAt(i - 1) != '\\') {//忽略转义字符
                    result.append('\n');
                    appendIndent(result, number);
                }
                continue;
            }
            result.append(key);
        }
        return result.toString();
    }

    private static void appendIndent(StringBuilder result, int number) {
        for (int j = 0; j < number; ++j) {
            result.append('\t');
        }
    }

    private String unescape(String src) {
        final int srcLen = src.length();
        final StringBuilder toRtn = new StringBuilder(srcLen);
        for (int i = 0; i < srcLen; ) {
            char ch1 = src.charAt(i++);
            if (ch1 == '\\') {
                char ch2 = src.charAt(i++);
                if (ch2 == 'u') {
                    int val = 0;
                    for (int cnt = 0; cnt < 4; ++cnt) {
                        char ch3 = src.charAt(i++);
                        switch (ch3) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                val = (val << 4) + (ch3 - '0');
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                val = (val << 4) + 10 + (ch3 - 'a');
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                val = (val << 4) + 10 + (ch3 - 'A');
                                break;
                            default:
                                // This exception propagates out of log(), so a non-hex char in the
                                // four positions stops that line from being buffered.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    toRtn.append((char) val);
                } else if (ch2 == 't') {
                    ch1 = '\t';
                    toRtn.append(ch1);
                } else if (ch2 == 'r') {
                    ch1 = '\r';
                    toRtn.append(ch1);
                } else if (ch2 == 'n') {
                    ch1 = '\n';
                    toRtn.append(ch1);
                } else if (ch2 == 'f') {
                    ch1 = '\f';
                    toRtn.append(ch1);
                } else {
                    toRtn.append(ch2);
                }
            } else {
                toRtn.append(ch1);
            }
        }
        return toRtn.toString();
    }

}
