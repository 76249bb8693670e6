/*
 * Logging sink that takes a tag and text at info, debug and error levels.
 */
package com.valdevan.faceim.socket.socket;

public interface ILogger {
    void i(final String tag, final String content);

    void d(final String tag, final String content);

    void e(final String tag, final String content);
}
