/*
 * Walks a config object's event array once and, for each named event whose stored count is still
 * below its threshold, posts a delayed message to CloudConfig's handler. The count comes from
 * ConfigStore, CloudConfig says whether scheduling is on for the event, and CloudConfig's
 * pending-events map keeps a second message for the same event from being posted.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件调度器
 * 负责检查事件上报阈值，触发上报任务
 */
public final class EventScheduler implements Runnable {

    public final JSONObject config;

    public EventScheduler(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},68), Base64DecryptUtils.decrypt(new byte[]{},239));
        // 匹配事件上报配置
        JSONArray eventArray = config.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},58));
        if (eventArray == null) {
            return;
        }
        for (int i = 0; i < eventArray.length(); i++) {
            JSONObject eventObj = eventArray.optJSONObject(i);
            // A null entry gets an empty name and is skipped by the check below.
            String eventName = eventObj == null ? "" : eventObj.optString(HexDecryptUtils.decrypt(new byte[]{},219));
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},56), HexDecryptUtils.decrypt(new byte[]{},128) + eventName);
            if (!TextUtils.isEmpty(eventName)) {
                // 获取事件上报阈值
                int count = eventObj == null ? 0 : eventObj.optInt(HexDecryptUtils.decrypt(new byte[]{},119));
                // 查询该事件当前的条数
                int eventCount = ConfigStore.getInstance().getEventCount(eventName);
                // 是否需要定时检查一次上报
                boolean needTask = CloudConfig.isScheduleEnabled(eventName);
                // 是否已有等待中的任务
                boolean doingTask = CloudConfig.getPendingEvents().containsKey(eventName)
                        && (Boolean) CloudConfig.getPendingEvents().get(eventName);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},160),
                        HexDecryptUtils.decrypt(new byte[]{},148) + eventCount + Base64DecryptUtils.decrypt(new byte[]{},31) + count
                                + Base64DecryptUtils.decrypt(new byte[]{},84) + needTask + Base64DecryptUtils.decrypt(new byte[]{},166)
                                + doingTask);
                // Example: a threshold of 50 with 10 stored events posts a message; 50 or more
                // stored, a threshold that is 0 or missing, scheduling off, or a pending flag that
                // is true each skip the event.
                if (count <= 0 || count <= eventCount || !needTask || doingTask) {
                    continue;
                }
                // 创建并发送一个任务消息
                Message task = Message.obtain();
                // The handler receives what 0 with the event name in obj once the delay ends.
                task.what = 0;
                task.obj = eventName;
                // 随机延迟 0~30 分钟
                long delayMillis = (long) (Math.random() * 1.8E06);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},97),
                        HexDecryptUtils.decrypt(new byte[]{},215) + delayMillis + Base64DecryptUtils.decrypt(new byte[]{},213));
                CloudConfig.getHandler().sendMessageDelayed(task, delayMillis);
                // The flag is set after posting, so later runs skip this event for as long as it
                // stays true.
                CloudConfig.getPendingEvents().put(eventName, true);
            }
        }
    }
}
