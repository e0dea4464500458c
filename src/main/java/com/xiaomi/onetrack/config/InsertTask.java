/*
 * Writes a list of events into the given store through ConfigStore.insertEvents, on whatever
 * thread runs it.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

/**
 * 批量插入任务
 * 负责将事件数据批量写入 ConfigStore
 */
public class InsertTask implements Runnable {
    public final ConfigStore store;
    public final ArrayList events;

    public InsertTask(ConfigStore store, ArrayList events) {
        this.store = store;
        this.events = events;
    }

    @Override
    public void run() {
        // The guard skips building the log string, which joins the whole list, when debug logging
        // is off.
        if (Logger2.debugEnabled) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{},91), Base64DecryptUtils.decrypt(new byte[]{},204) +events);
        }
        // 执行批量插入
        ConfigStore.insertEvents(store, events);
    }
}
