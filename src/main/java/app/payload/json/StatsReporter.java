/*
 * Collects app events, adds shared fields to them, and either sends them at once or queues them as
 * JSON for batched upload, while also timing how long IBase activities stay in the foreground.
 * track is the main path: shouldSkip may drop or defer the event, fillCommonFields stamps it,
 * DailyRecordCache records it, and then it is sent directly or cached. resumeTime is shared state:
 * the resume and markActive calls open an interval, and onActivityPaused closes it and resets it
 * to zero. init brings up time sync, the uploader, the session tracker, the cache, the heartbeat
 * and the settings in a fixed order.
 */
package app.payload.json;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.logupload.LogUploader;
import app.messaging.device.AppLog;
import app.config.store.ConfigManager;
import app.messaging.device.ServerTimeSync;
import app.payload.SessionTracker;
import app.settings.ReportSettings;

public class StatsReporter {

    /**
     * Start of the open foreground interval in synced milliseconds; 0 means no interval is open.
     */
    public long resumeTime = 0L;
    public Context context;
    /**
     * Overwritten with the current synced time on every markActive call.
     */
    public long launchTime = 0L;
    /**
     * Created lazily by getInstance.
     */
    public static StatsReporter instance;

    /**
     * 构造方法
     */
    public StatsReporter() {
    }

    /**
     * 获取实例
     */
    public static StatsReporter getInstance() {
        // The first call creates the object and later calls return the same one; there is no
        // locking here.
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    /**
     * 上报事件
     */
    public void reportEvent(String eventCode, HashMap<String, Object> params) {
        // Hands the raw params straight to LogUploader, bypassing shouldSkip and fillCommonFields.
        LogUploader.getInstance().sendEvent(eventCode, params);
    }

    /**
     * Activity暂停时
     */
    public void onActivityPaused(Activity activity) {
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 40) + activity.getLocalClassName());
        // Only activities implementing IBase are timed and flushed; any other activity is just
        // logged.
        if (activity instanceof IBase) {
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 227) + resumeTime);
            // Uses the same monitor as the synchronized track method, so reading and resetting
            // resumeTime cannot interleave with event building.
            synchronized (StatsReporter.this) {
                if (resumeTime > 0) {
                    // For example, resumed at 1,000,000 and paused at 1,045,000 gives a duration
                    // of 45,000 ms; the int cast covers intervals up to about 24.8 days.
                    int duration = (int) (ServerTimeSync.getInstance().now().getTime() - resumeTime);
                    // Reset before the upload, so a second pause without a resume in between
                    // records nothing.
                    resumeTime = 0L;
                    // Zero or negative durations are dropped.
                    if (duration > 0) {
                        DailyRecordCache.getInstance().uploadRecords(duration);
                    }
                }
            }
            // The flush runs on every IBase pause, even when no duration was recorded.
            LogUploader.getInstance().flushRecords();
        }
    }

    /**
     * 记录首次启动时间(仅在尚未记录时)
     */
    public void recordFirstLaunch() {
        // The value is written only while the stored value still reads 0, so later calls keep the
        // first recorded time.
        if (ConfigManager.getLong(HexDecryptUtils.decrypt(new byte[]{}, 235), 0L) == 0L) {
            ConfigManager.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                    ServerTimeSync.getInstance().now().getTime());
        }
    }

    public void refreshSettings() {
        ReportSettings.getInstance().refresh();
    }

    public void applySettings(String settings) {
        ReportSettings.getInstance().applyConfig(settings);
    }

    public void reportError(int code, String message, String detail) {
        // The error goes through track, so the skip rules and common fields apply to it.
        HashMap<String, Object> params = DailyRecordCache.getInstance().buildParams(code, message, detail);
        track(Base64DecryptUtils.decrypt(new byte[]{}, 189), params);
    }

    public void triggerHeartbeat() {
        Heartbeat.getInstance().trigger();
    }

    /**
     * 实时事件直接上报,返回是否已上报
     */
    public final boolean sendIfRealtime(String eventCode, Map<String, Object> params) {
        // EventFilter decides per event code; if it returns false, the caller caches the event
        // instead.
        if (EventFilter.getInstance().isRealtime(eventCode)) {
            LogUploader.getInstance().sendEvent(eventCode, params);
            return true;
        }
        return false;
    }

    /**
     * 返回true表示该事件不再进入常规上报流程
     */
    public boolean shouldSkip(String eventCode, Map<String, Object> params) {
        // Three checks run in order and each ends regular reporting: report status 0 drops every
        // event, then a matching mode drops events that are not whitelisted, and then deferred
        // codes are handed to EventFilter.
        if (ReportSettings.getInstance().getReportStatus() == 0) {
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 90),
                    HexDecryptUtils.decrypt(new byte[]{}, 173));
            return true;
        }
        // When no mode is stored, it defaults to an empty string.
        String mode = ConfigManager.getString(Base64DecryptUtils.decrypt(new byte[]{}, 52), "");
        if (HexDecryptUtils.decrypt(new byte[]{}, 69).equals(mode)
                && !EventFilter.getInstance().isWhitelisted(eventCode)) {
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                    eventCode + Base64DecryptUtils.decrypt(new byte[]{}, 237) + mode + HexDecryptUtils.decrypt(new byte[]{}, 212));
            return true;
        }
        // -1 means the code is not in the deferred list; otherwise the index is passed to defer
        // along with the params.
        int deferredIndex = EventFilter.getInstance().indexOfDeferred(eventCode);
        if (deferredIndex != -1) {
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 249),
                    HexDecryptUtils.decrypt(new byte[]{}, 230) + eventCode
                    + HexDecryptUtils.decrypt(new byte[]{}, 48)
                    + params);
            EventFilter.getInstance().defer(deferredIndex, eventCode, params);
            return true;
        }
        return false;
    }

    public void setReportMode(String mode) {
        ConfigManager.putString(Base64DecryptUtils.decrypt(new byte[]{}, 87), mode);
    }

    public void setCommonParams(Map<String, Object> params) {
        ReportSettings.getInstance().setCommonParams(params);
    }

    /**
     * Any Throwable is caught and logged, so a failing event never reaches the caller.
     */
    public synchronized void track(String eventCode, Map<String, Object> params) {
        try {
            if (shouldSkip(eventCode, params)) {
                return;
            }
            Map<String, Object> eventParams;
            // A null map is replaced with a new one; otherwise the caller's own map is modified in
            // place by putAll and fillCommonFields.
            if (params == null) {
                eventParams = new HashMap<>();
            } else {
                eventParams = params;
            }
            // Only these two event codes get extra params from ReportSettings.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 138).equals(eventCode)
                    || Base64DecryptUtils.decrypt(new byte[]{},
                    184).equals(eventCode)) {
                eventParams.putAll(ReportSettings.getInstance()
                        .getExtraParams(eventCode, 0));
            }
            fillCommonFields(eventCode, eventParams);
            // The event is recorded before it is sent or cached, including realtime events.
            DailyRecordCache.getInstance().record(eventCode, eventParams);
            if (!sendIfRealtime(eventCode, eventParams)) {
                // Non-realtime events are serialized to a JSON string and queued.
                LogUploader.getInstance()
                        .cacheEvent(eventCode, new JSONObject(eventParams).toString());
            }
            // 缓存条数达到阈值时立即上传
            if (LogUploader.getInstance()
                    .getPendingCount() >= 30) {
                LogUploader.getInstance()
                        .flushRecords();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.error(Base64DecryptUtils.decrypt(new byte[]{}, 197),
                    Base64DecryptUtils.decrypt(new byte[]{}, 240) + e);
        }
    }

    public void init(Context context) {
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 53),
                HexDecryptUtils.decrypt(new byte[]{}, 67));
        this.context = context;
        // A failure in any step skips all later steps and is only logged.
        try {
            // The counter is reset to 0 on every init.
            ReportSettings.getInstance()
                    .setCounter(Base64DecryptUtils.decrypt(new byte[]{}, 41), 0);
            EventFilter.getInstance().load();
            ServerTimeSync.getInstance().init();
            LogUploader.getInstance()
                    .init(context);
            SessionTracker.getInstance()
                    .start();
            DailyRecordCache.getInstance().init();
            Heartbeat.getInstance().start();
            ReportSettings.getInstance()
                    .load();
            ReportSettings.getInstance()
                    .sync();
            LogUploader.getInstance()
                    .uploadPending();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 77),
                    Base64DecryptUtils.decrypt(new byte[]{}, 187) + e);
        }
    }

    public void markActive() {
        // launchTime is refreshed on every call, but resumeTime starts only when no interval is
        // open, so an open interval keeps its earlier start.
        launchTime = ServerTimeSync.getInstance().now().getTime();
        if (resumeTime == 0L) {
            resumeTime = ServerTimeSync.getInstance().now().getTime();
        }
    }

    public void fillCommonFields(String eventCode, Map<String, Object> params) {
        // Fields are put in order, so commonParams, added last, override any earlier field with
        // the same key.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 11), eventCode);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 142),
                ServerTimeSync.getInstance().now().getTime());
        // A fresh UUID is generated per call, giving each event a distinct id.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 207),
                UUID.randomUUID().toString());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 31),
                ReportSettings.getInstance()
                .getValue(Base64DecryptUtils.decrypt(new byte[]{}, 245), 1));
        params.put(HexDecryptUtils.decrypt(new byte[]{},
                119),
                ReportSettings.getInstance()
                .getValue(Base64DecryptUtils.decrypt(new byte[]{}, 5), 1));
        // This is 1 when ServerTimeSync reports it is synced, and 0 otherwise.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), ServerTimeSync.getInstance().synced ? 1 : 0);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 53),
                ConfigManager.getString(Base64DecryptUtils.decrypt(new byte[]{}, 45), ""));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 138), ServerTimeSync.getInstance().getOffset());
        HashMap commonParams = ReportSettings.getInstance().commonParams;
        // Null or empty common params are skipped.
        if (commonParams != null && commonParams.size() > 0) {
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 225),
                    Base64DecryptUtils.decrypt(new byte[]{}, 161) + commonParams);
            params.putAll(commonParams);
        }
    }

    /**
     * 根据首次启动后是否已满一天返回不同的标识
     */
    public String getInstallStage() {
        // For example, a stored time T and now = T + 86,400,000 returns the first value; if
        // nothing is stored, the key reads 0, so the difference is the whole current time and the
        // first value is returned as well.
        if (ServerTimeSync.getInstance().now().getTime()
                - ConfigManager.getLong(HexDecryptUtils.decrypt(new byte[]{}, 21), 0L) >= 86400000L) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 232);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 69);
    }

    public void putSettingParams(String key, HashMap<String, String> params) {
        ReportSettings.getInstance()
                .putParams(key, params);
    }

    public void onActivityResumed(Activity activity) {
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 51),
                HexDecryptUtils.decrypt(new byte[]{}, 96) + activity.getLocalClassName());
        // Non-IBase activities never start an interval, and repeated resumes keep the earliest
        // start.
        if (activity instanceof IBase && resumeTime == 0L) {
            resumeTime = ServerTimeSync.getInstance().now().getTime();
        }
    }

    public void reportImmediately(String eventCode, HashMap<String, Object> params) {
        // The event is queued as priority without shouldSkip or common fields, and an upload of
        // pending events is triggered right away.
        LogUploader.getInstance()
                .cachePriorityEvent(eventCode, new JSONObject(params).toString());
        LogUploader.getInstance()
                .uploadPending();
    }
}
