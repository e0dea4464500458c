/*
 * Holds one log record's timestamp, priority level, message and page count in public fields with
 * matching getters. Each constructor fills only part of the record. The first two store the page
 * count and do not store their last argument. The third stores only timestamp and level, so
 * pageCount stays 0. The fourth stores the message, so pageCount stays 0. Unset fields keep Java
 * defaults, so message is null unless the three-argument constructor is used.
 */
package app.log.core.impl.entry;

/**
 * 日志条目
 */

public class LogEntry {
    // 创建的时间戳
    public long timestamp;
    // 对应的日志优先级
    public int level;
    // 日志打印内容
    public String message;

    // 分页数量
    public int pageCount;

    public LogEntry(long timestamp, int level, int pageCount, int reserved) {
        this.timestamp = timestamp;
        this.level = level;
        this.pageCount = pageCount;
    }

    public LogEntry(long timestamp, int level, int pageCount, long versionCode) {
        this.timestamp = timestamp;
        this.level = level;
        this.pageCount = pageCount;
    }

    public LogEntry(long timestamp, int level, int pageCount, String versionName) {
        this.timestamp = timestamp;
        this.level = level;
    }

    public LogEntry(long timestamp, int level, String message) {
        this.timestamp = timestamp;
        this.level = level;
        this.message = message;
    }

    public int getPageCount() {
        return pageCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
