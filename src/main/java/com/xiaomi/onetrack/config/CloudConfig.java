/*
 * Fetches per-event remote configuration from a cloud endpoint and caches it in ConfigStore as
 * DbRecord rows. sendRequest posts a signed form of device and app parameters, plus a JSON list of
 * event names with their stored version tags, through HttpHelper, then hands the reply to
 * parseResponse. parseResponse records a throttle deadline per event and passes the returned items
 * to applyConfigItems. That step dispatches on each item's action code and writes placeholder
 * records for requested events the reply left out, all with one expiry one to two days ahead. An
 * AtomicBoolean lets only one request run at a time, and a main-looper handler moves message work
 * onto TaskExecutor.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfig {
    /**
     * Two days in milliseconds. needsRefresh treats any expiry further ahead than this as stale,
     * and this bound sits just above the latest expiry applyConfigItems can set.
     */
    private static final long MAX_EXPIRE_AHEAD = 172800000L;
    /**
     * Action codes read from each server item. Codes 0 and 1 both go to storeItemWithAction, 2
     * goes to storeMergedItem, and any other value stores nothing.
     */
    private static final int ACTION_DELETE = 2;
    private static final int ACTION_NONE = 0;
    private static final int ACTION_UPDATE = 1;
    /**
     * These constants are filled once by the static initializer at class load.
     */
    private static final String BASE64_VALUE_134;
    public static final String HEX_VALUE_130;
    public static final String HEX_VALUE_34;
    public static final String BASE64_VALUE_19;
    public static final String BASE64_VALUE_153;
    public static final String HEX_VALUE_129;
    public static final String HEX_VALUE_107;
    public static final String HEX_VALUE_38;
    private static final String BASE64_VALUE_40;
    private static final String HEX_VALUE_219;
    private static final String BASE64_VALUE_79;
    public static final String HEX_VALUE_108;
    private static final String HEX_VALUE_10;
    private static final String BASE64_VALUE_161;
    private static final String BASE64_VALUE_35;
    private static final String HEX_VALUE_117;
    /**
     * Thirty minutes. markFetched stores now plus this value as the time before which isFetchDue
     * reports no fetch.
     */
    private static final long THROTTLE_DURATION = 1800000L;
    /**
     * Used for placeholder records and whenever a parsed weight is missing or falls outside
     * 0..100.
     */
    private static final int DEFAULT_WEIGHT = 100;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Maps each event name to its throttle deadline. It is concurrent because markFetched runs on
     * whatever thread performed the request.
     */
    private static ConcurrentHashMap<String, Long> lastFetchTimes = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, Boolean> pendingFlags = new ConcurrentHashMap<>();
    /**
     * Set by compareAndSet in sendRequest and cleared in its finally block, so a call made while
     * another request runs is dropped, not queued.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Created at class load on the main looper, so handleMessage always runs on the main thread.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());

    /**
     * Returns the live map itself, so callers' changes are visible to every other holder.
     */
    public static ConcurrentHashMap getPendingEvents() {
        return pendingFlags;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Consults only the throttle table, not the stored record's expiry.
     */
    public static boolean shouldFetch(String eventName) {
        return isFetchDue(eventName);
    }

    /**
     * Returns false while offline so no request is attempted. With no stored record it returns
     * true. For example, an expiry three days out gives a gap of 259200000, which exceeds
     * 172800000, so the record counts as stale.
     */
    private static boolean needsRefresh(String eventName) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 212));
            return false;
        }
        DbRecord record = ConfigStore.getInstance().getRecord(eventName);
        if (record == null) {
            return true;
        }
        long expiryTime = record.expireTime;
        // An expiry too far in the future is treated as invalid
        return expiryTime < System.currentTimeMillis() || expiryTime - System.currentTimeMillis() > MAX_EXPIRE_AHEAD;
    }

    /**
     * Due when the event was never fetched or its deadline has passed. It is also due when the
     * deadline lies more than thirty minutes ahead, which can happen if the clock moves backward.
     * For example, marked at t, the deadline is t+1800000: at t+600000 the difference is 1200000,
     * so the fetch is not due; at t+1800001 the difference is negative, so it is due.
     */
    private static boolean isFetchDue(String eventName) {
        Long recordTime = lastFetchTimes.get(eventName);
        return recordTime == null || recordTime.longValue() - System.currentTimeMillis() < 0 || recordTime.longValue() - System.currentTimeMillis() > THROTTLE_DURATION;
    }

    /**
     * Skips both the expiry and throttle checks. The list must support removal, because
     * retryRemainingItems removes handled names from it in place.
     */
    public static void requestConfigs(List eventNames) {
        sendRequest(eventNames);
    }

    /**
     * Sends only when the stored record is missing or stale. It does not consult the throttle
     * table.
     */
    public static void requestConfig(String eventName) {
        if (needsRefresh(eventName)) {
            ArrayList<String> eventNames = new ArrayList<>();
            eventNames.add(eventName);
            sendRequest(eventNames);
            return;
        }
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 95));
    }

    /**
     * Builds one JSON object per name, holding the name and its version tag from ConfigStore. If a
     * put fails, the array built so far is returned, and an empty list yields an empty array.
     */
    private static String buildItemsJson(List<String> eventNames) {
        JSONArray itemsArray = new JSONArray();
        try {
            for (int i = 0; i < eventNames.size(); i++) {
                JSONObject itemObject = new JSONObject();
                String eventName = eventNames.get(i);
                itemObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), eventName);
                itemObject.put(HexDecryptUtils.decrypt(new byte[]{}, 51), ConfigStore.getInstance().getVersionTag(eventName));
                itemsArray.put(itemObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemsArray.toString();
    }

    /**
     * Hands the body to a ResponseParser task on TaskExecutor instead of using the caller's
     * thread.
     */
    public static void parseResponseAsync(String responseBody) {
        TaskExecutor.execute(new ResponseParser(responseBody));
    }

    /**
     * An empty body changes nothing, not even the throttle table. Only a status field of 0 marks
     * the events fetched. If the data object is missing, the chained call throws after markFetched
     * has already run, and the exception is only logged.
     */
    public static void parseResponse(String responseBody, List<String> eventNames) {
        if (TextUtils.isEmpty(responseBody)) {
            return;
        }
        try {
            JSONObject responseObject = new JSONObject(responseBody);
            if (responseObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 24)) == 0) {
                markFetched(eventNames);
                JSONArray items = responseObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 74)).optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 181));
                applyConfigItems(items, eventNames);
            }
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 131) + e.toString());
        }
    }

    /**
     * A null or empty list is a no-op. Each name gets its own deadline, computed from the clock
     * when it is stored.
     */
    private static void markFetched(List<String> eventNames) {
        if (eventNames != null && eventNames.size() != 0) {
            for (int i = 0; i < eventNames.size(); i++) {
                lastFetchTimes.put(eventNames.get(i), Long.valueOf(System.currentTimeMillis() + THROTTLE_DURATION));
            }
        }
    }

    /**
     * Runs the HTTP post on the calling thread and parses its result before returning. When the
     * disabled check passes or a request is already running, the call returns without sending
     * anything.
     */
    private static void sendRequest(List<String> eventNames) {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 141) + eventNames.toString());
        if (CommonUtil.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 205))) {
            return;
        }
        if (requesting.compareAndSet(false, true)) {
            Map<String, String> signParams = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 66), OaidManager.getInstance().getOaid(context));
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 83), CommonUtil.getMiuiVersion());
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 82), CommonUtil.getModel());
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 183), CommonUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 100) : HexDecryptUtils.decrypt(new byte[]{}, 5));
                signParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 99));
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 77), AppContext.getAppId());
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 192), CommonUtil.getRegion());
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 223), DeviceUtil.getDeviceId());
                signParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), CommonUtil.getAndroidVersion());
                // Carries the JSON array from buildItemsJson, so the server sees the version tag
                // held for each requested event.
                signParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), buildItemsJson(eventNames));
                signParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), AppContext.getAppVersion());
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 58));
                signParams.put(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 183));
                String requestUrl = ConfigManager.getInstance().getCloudConfigUrl();
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 77) + requestUrl);
                String result = HttpHelper.postFormSigned(requestUrl, signParams, true);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 115) + result);
                // parseResponse catches its own errors, so this catch mainly sees failures from
                // gathering parameters or from the post itself.
                parseResponse(result, eventNames);
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 41) + e.getMessage());
            } finally {
                // Without this reset, every later call would fail the compareAndSet and never send
                // again.
                requesting.set(false);
            }
        }
    }

    /**
     * One expiry is shared by every record written for this reply. nextInt(86400000) yields
     * 0..86399999, so the expiry falls in [now+24h, now+48h). This keeps it under MAX_EXPIRE_AHEAD
     * and spreads refreshes over a day. With no items, every requested name gets a placeholder.
     */
    private static void applyConfigItems(JSONArray items, List<String> eventNames) throws JSONException {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 69));
        // Expiry between one and two days from now
        long millis = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (items != null && items.length() > 0) {
            List<String> handledEvents = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject json = items.optJSONObject(i);
                // Items that are not objects, or that have an empty name, are skipped and left out
                // of handledEvents, so they count as missing and receive placeholders.
                String eventName = json == null ? "" : json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 95) + eventName);
                if (!TextUtils.isEmpty(eventName)) {
                    handledEvents.add(eventName);
                    applyConfigItem(eventName, json, millis);
                }
            }
            retryRemainingItems(eventNames, millis, handledEvents);
            return;
        }
        storeEntries(eventNames, millis);
    }

    /**
     * Compares the item's weight field against the stored local version. For example, with local
     * 5, an item value of 7 applies the action, while 5 or less only goes to storeSimpleItem. A
     * local version of 0 or below always applies the action. A missing action key reads as 0.
     */
    private static void applyConfigItem(String eventName, JSONObject item, long expiryTime) throws JSONException {
        int weight = item == null ? 0 : item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 136));
        int localVersion = ConfigStore.getInstance().getLocalVersion(eventName);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 92) + localVersion + HexDecryptUtils.decrypt(new byte[]{}, 170) + weight);
        // Only the expiry is refreshed when the local version is not older
        if (localVersion <= 0 || weight > localVersion) {
            int action = item != null ? item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 173)) : -1;
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 117) + action);
            // Both of these codes take the same path.
            if (action == 0 || action == 1) {
                storeItemWithAction(item, expiryTime, weight);
                return;
            } else if (action == 2) {
                storeMergedItem(item, expiryTime);
                return;
            } else {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 190));
                return;
            }
        }
        storeSimpleItem(item, expiryTime);
    }

    /**
     * Builds a record only when the item has the key checked here. If mergeItemDetails fails, the
     * record is still saved, with a null config.
     */
    private static void storeMergedItem(JSONObject storeItem, long expiryTime) {
        List<DbRecord> items = new ArrayList<>();
        if (storeItem != null && storeItem.has(Base64DecryptUtils.decrypt(new byte[]{}, 90))) {
            DbRecord storeDb = new DbRecord();
            storeDb.configId = storeItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 24));
            storeDb.eventName = storeItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            storeDb.weight = parseWeight(storeItem);
            storeDb.expireTime = expiryTime;
            storeDb.config = mergeItemDetails(storeDb.eventName, storeItem);
            items.add(storeDb);
        } else {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 219));
        }
        if (!items.isEmpty()) {
            ConfigStore.getInstance().saveRecords(items);
        } else {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 47));
        }
    }

    /**
     * Builds a record carrying only the event name and the new expiry. No config, id or weight is
     * set here.
     */
    private static void storeSimpleItem(JSONObject storeItem, long expiryTime) {
        List<DbRecord> items = new ArrayList<>();
        if (storeItem != null) {
            DbRecord storeDb = new DbRecord();
            storeDb.eventName = storeItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 153));
            storeDb.expireTime = expiryTime;
            items.add(storeDb);
        }
        if (!items.isEmpty()) {
            ConfigStore.getInstance().saveRecords(items);
        } else {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 147));
        }
    }

    /**
     * The server item object itself becomes the stored config, so any array copied in below is
     * saved with it. The weight argument is not read inside.
     */
    private static void storeItemWithAction(JSONObject storeItem, long expiryTime, int weight) throws JSONException {
        List<DbRecord> items = new ArrayList<>();
        if (storeItem != null) {
            DbRecord storeDb = new DbRecord();
            storeDb.configId = storeItem.optString(HexDecryptUtils.decrypt(new byte[]{}, 195));
            storeDb.eventName = storeItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 212));
            storeDb.weight = parseWeight(storeItem);
            storeDb.expireTime = expiryTime;
            // Keep the locally stored entries when the new item has none
            if (!storeItem.has(Base64DecryptUtils.decrypt(new byte[]{}, 32))) {
                DbRecord localDb = ConfigStore.getInstance().getRecord(storeDb.eventName);
                if (localDb != null && localDb.config != null && localDb.config.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 40)) != null) {
                    JSONArray localItems = localDb.config.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 229));
                    storeItem.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), localItems);
                }
            }
            storeDb.config = storeItem;
            items.add(storeDb);
        }
        if (!items.isEmpty()) {
            ConfigStore.getInstance().saveRecords(items);
        } else {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 191));
        }
    }

    /**
     * Missing or non-numeric values give 100, as do values outside 0..100. For example, -5 and 101
     * both give 100, while 0 stays 0. A null item throws inside the try and also yields 100.
     */
    private static int parseWeight(JSONObject item) {
        try {
            int weight = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 245), DEFAULT_WEIGHT);
            return (weight < 0 || weight > 100) ? DEFAULT_WEIGHT : weight;
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 181) + e.getMessage());
            return DEFAULT_WEIGHT;
        }
    }

    /**
     * Reads the array from the local record, merges it with the array on the new item, and writes
     * the result back onto the new item. Any failure returns null.
     */
    private static JSONObject mergeItemDetails(String eventName, JSONObject newItem) {
        try {
            DbRecord localDb = ConfigStore.getInstance().getRecord(eventName);
            JSONArray localSources = localDb != null && localDb.config != null ? localDb.config.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 255)) : null;
            JSONArray newSources = newItem.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 204));
            newItem.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), mergeArrays(localSources, newSources));
            return newItem;
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 249) + e.toString());
            return null;
        }
    }

    /**
     * Starts from the local array and modifies that same object. For each new entry, the first
     * local entry with the same id is removed, and the new entry is appended unless it carries the
     * marker value the condition tests. For example, local [A1,B1] with new [B2 marked] gives
     * [A1], and with new [C1] it gives [A1,B1,C1]. An exception on any entry stops the loop and
     * returns what has been merged so far.
     */
    private static JSONArray mergeArrays(JSONArray localSources, JSONArray newSources) {
        JSONArray merged = localSources;
        for (int i = 0; newSources != null && i < newSources.length(); i++) {
            try {
                JSONObject current = newSources.optJSONObject(i);
                String sourceId = current.optString(HexDecryptUtils.decrypt(new byte[]{}, 67));
                for (int j = 0; merged != null && j < merged.length(); j++) {
                    if (TextUtils.equals(sourceId, merged.optJSONObject(j).optString(Base64DecryptUtils.decrypt(new byte[]{}, 124)))) {
                        merged.remove(j);
                        break;
                    }
                }
                if (!current.has(HexDecryptUtils.decrypt(new byte[]{}, 138)) || (current.has(Base64DecryptUtils.decrypt(new byte[]{}, 33)) && !TextUtils.equals(current.optString(HexDecryptUtils.decrypt(new byte[]{}, 155)), Base64DecryptUtils.decrypt(new byte[]{}, 235)))) {
                    if (merged == null) {
                        merged = new JSONArray();
                    }
                    merged.put(current);
                }
            } catch (Exception e2) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 71) + e2.toString());
                return merged;
            }
        }
        return merged;
    }

    /**
     * Runs only when the counts differ. For example, requested [a,b,c] with handled [a] leaves
     * [b,c] in the caller's list, and those get placeholders. An immutable list throws here, and
     * the error is only logged.
     */
    private static void retryRemainingItems(List<String> eventNames, long expiryTime, List<String> foundEvents) {
        try {
            if (eventNames.size() != foundEvents.size()) {
                eventNames.removeAll(foundEvents);
                storeEntries(eventNames, expiryTime);
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 105) + e.toString());
        }
    }

    /**
     * Each placeholder has weight 100 and the shared expiry but no config, and all are saved in a
     * single saveRecords call. A null list throws and is logged.
     */
    private static void storeEntries(List<String> eventNames, long expiryTime) {
        try {
            List<DbRecord> storeEntries = new ArrayList<>();
            for (int i = 0; i < eventNames.size(); i++) {
                DbRecord entry = new DbRecord();
                entry.eventName = eventNames.get(i);
                entry.weight = DEFAULT_WEIGHT;
                entry.expireTime = expiryTime;
                storeEntries.add(entry);
            }
            ConfigStore.getInstance().saveRecords(storeEntries);
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 222) + e.toString());
        }
    }

    /**
     * Hands the event data to an EventScheduler task on TaskExecutor.
     */
    public static void processConfigAsync(JSONObject eventData) {
        TaskExecutor.execute(new EventScheduler(eventData));
    }

    public static class ConfigHandler extends Handler {
        /**
         * The private constructor means the static field above holds the only instance.
         */
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 208) + msg.what);
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        String eventName = (String) msg.obj;
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 106) + eventName);
                        TaskExecutor.execute(new ConfigMessageTask(this, eventName));
                    } catch (Exception e) {
                        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 50) + e.getMessage());
                    }
                } else {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 20));
                }
            }
        }
    }

    static {
        // Runs once when the class is first loaded, before any method here executes.
        BASE64_VALUE_134 = Base64DecryptUtils.decrypt(new byte[]{}, 134);
        HEX_VALUE_130 = HexDecryptUtils.decrypt(new byte[]{}, 130);
        HEX_VALUE_34 = HexDecryptUtils.decrypt(new byte[]{}, 34);
        BASE64_VALUE_19 = Base64DecryptUtils.decrypt(new byte[]{}, 19);
        BASE64_VALUE_153 = Base64DecryptUtils.decrypt(new byte[]{}, 153);
        HEX_VALUE_129 = HexDecryptUtils.decrypt(new byte[]{}, 129);
        HEX_VALUE_107 = HexDecryptUtils.decrypt(new byte[]{}, 107);
        HEX_VALUE_38 = HexDecryptUtils.decrypt(new byte[]{}, 38);
        BASE64_VALUE_40 = Base64DecryptUtils.decrypt(new byte[]{}, 40);
        HEX_VALUE_219 = HexDecryptUtils.decrypt(new byte[]{}, 219);
        BASE64_VALUE_79 = Base64DecryptUtils.decrypt(new byte[]{}, 79);
        HEX_VALUE_108 = HexDecryptUtils.decrypt(new byte[]{}, 108);
        HEX_VALUE_10 = HexDecryptUtils.decrypt(new byte[]{}, 10);
        BASE64_VALUE_161 = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        BASE64_VALUE_35 = Base64DecryptUtils.decrypt(new byte[]{}, 35);
        HEX_VALUE_117 = HexDecryptUtils.decrypt(new byte[]{}, 117);
    }
}
