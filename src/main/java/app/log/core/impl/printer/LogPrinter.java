/*
 * Writes each call to Android's Log at the method matching its level, under the tag prefix plus
 * the given tag. print drops calls with an empty tag and replaces over-long tags on older API
 * levels. It then returns early only when the tag is absent from the shared filterTags map, the
 * printer is disabled, and neither the default tag nor the tag is loggable. When the default tag
 * is loggable, the message is prefixed with the calling frame's class, method and line.
 */
package app.log.core.impl.printer;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 日志打印器
 */

public class LogPrinter implements LogOutput {

    /**
     * 过滤日志tag
     */
    public static HashMap<String, String> filterTags = new HashMap<>();

    /**
     * 总开启，关闭控制
     */
    public boolean enabled = true;
    /**
     * 输出前缀
     */
    public String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 242);

    /**
     * 默认的tag
     */
    public String defaultTag = HexDecryptUtils.decrypt(new byte[]{},
        0x42);

    /**
     * Tags are stored as keys with empty values, so the map acts as a set and repeated tags
     * collapse; a null or empty list changes nothing.
     */
    public static void addFilterTags(List<String> tags) {
        if (null != tags && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                filterTags.put(tags.get(i), "");
            }
        }
    }

    @Override
    public void print(int level, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // Before API 26, Log.isLoggable rejects tags over 23 characters, so longer tags are
        // swapped out before the checks below.
        if (Build.VERSION.SDK_INT <= 25) {
            if (tag.getBytes().length > 23) {
                tag = HexDecryptUtils.decrypt(new byte[]{},
                    0x21);
            }
        }

        final boolean defLoggable = Log.isLoggable(defaultTag, level);

        final boolean isLoggable = Log.isLoggable(tag, level);

        // tag 不在过滤列表中
        boolean unlistedTag = (null != filterTags
            && !filterTags.containsKey(tag));

        // All four conditions must hold to drop the call, so a tag listed in filterTags is still
        // printed while the printer is disabled.
        if (unlistedTag && !enabled && !defLoggable && !isLoggable) {
            return;
        }

        if (defLoggable) {
            // Index 5 is a fixed depth from the top of the stack, so reaching print through a
            // different number of wrapper methods changes which frame is reported.
            final StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String className = caller.getClassName();
            final String methodName = caller.getMethodName();
            final int lineNumber = caller.getLineNumber();
            className = className.substring(
                className.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{},
                    0x18)) + 1);

            msg = new StringBuilder().append(className).append(
                HexDecryptUtils.decrypt(new byte[]{}, 0x55))
                .append(methodName)
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 0x49))
                .append(lineNumber).append(
                    HexDecryptUtils.decrypt(new byte[]{}, 0xe6))
                .append(msg).toString();
        }

        // The loggable checks above use the tag without the prefix, while the output is written
        // under the prefixed tag.
        String realTag = prefix + tag;

        switch (level) {
            case Log.VERBOSE:
                Log.v(realTag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(realTag, msg, tr);
                break;
            case Log.INFO:
                Log.i(realTag, msg, tr);
                break;
            case Log.WARN:
                Log.w(realTag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(realTag, msg, tr);
                break;
            // Levels with no case, such as Log.ASSERT, are logged at info, and tr is not passed
            // on.
            default:
                Log.i(realTag, msg);
                break;
        }
    }

    /**
     * 控制日志输出
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }
}
