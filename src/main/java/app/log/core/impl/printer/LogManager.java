/*
 * Process-wide entry point that hands each log call to an optional LogOutput and to its own
 * LogPrinter. The single instance is created lazily under a static lock, with one null check
 * before locking and one after. print gives output the whole message, then feeds printer the
 * message in 3000-character pieces. addFilterTags and setEnabled forward to the printer's static
 * filter map and its enabled flag.
 */
package app.log.core.impl.printer;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 日志管理类
 */

public class LogManager {

    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Volatile so that a thread passing the unlocked first check still sees a fully constructed
     * instance.
     */
    public static volatile LogManager instance;

    public static LogManager getInstance() {
        if (null == instance) {
            lock.lock();
            if (null == instance) {
                instance = new LogManager();
            }
            lock.unlock();

        }
        return instance;
    }

    public LogOutput output;

    public LogPrinter printer = new LogPrinter();

    public void print(int level, String tag, String msg,
                      Throwable tr) {
        // output is set only through this public field, so when it is unset, only printer receives
        // the call.
        if (null != output) {
            output.print(level, tag, msg, tr);
        }

        // 长消息分段打印
        if (null != printer && !TextUtils.isEmpty(msg)) {

            int msgLength = msg.length();
            int oomSafeLength = 3000;//单次打印的长度
            // For 7500 characters maxCount is 2: piece 0 covers characters 0 to 3000, and piece 1
            // takes everything from 3000, all 4500 characters, because the last piece absorbs the
            // remainder. A message under 3000 characters gives 0 and goes out whole.
            int maxCount = msgLength / oomSafeLength;// 计算最大可以全部放下的次数

            if (maxCount >= 1) {

                for (int i = 0; i < maxCount; i++) {
                    String content = null;

                    if (i == maxCount - 1) {
                        content = msg.substring(oomSafeLength * i);
                    } else {
                        content = msg.substring(oomSafeLength * i,
                            oomSafeLength * (i + 1));
                    }

                    this.printer.print(level, tag, content, tr);
                }

            } else {
                this.printer.print(level, tag, msg, tr);
            }
        }

    }

    /**
     * The filter map is static in LogPrinter, so the tags added here reach every printer instance,
     * not just this manager's.
     */
    public void addFilterTags(List<String> tags) {
        LogPrinter.addFilterTags(tags);
    }

    public void setEnabled(boolean enable) {
        if (null != printer) {
            printer.setEnabled(enable);
        }
    }
}
