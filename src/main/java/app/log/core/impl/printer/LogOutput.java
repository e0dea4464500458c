/*
 * Receives each log call with its level, tag, message and throwable; LogManager passes it the
 * unsplit message.
 */
package app.log.core.impl.printer;

/**
 * 日志输出者
 */

public interface LogOutput {

    void print(int level, String tag , String msg, Throwable tr);
}
