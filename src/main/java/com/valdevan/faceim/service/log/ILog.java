/*
 * Backend contract behind Log: level-tagged printing, typed records, configuration, buffer
 * clearing and flushing.
 */
package com.valdevan.faceim.service.log;

public interface ILog {
    void clearBuffer();

    void printLog(int level, String tag, String msg);

    void printRecord(String tag, String msg, String logType);

    void setConfig(boolean printLog, int level);

    void flush(boolean sync);
}
