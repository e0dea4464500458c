/*
 * Process-wide singleton that counts incoming messages and forwards named analytics events to both
 * Reporter and EventLogger. recordEvent is the main entry: it bumps totals, watches for ten calls
 * in a short elapsed window, emits milestone events through sendPending, and marks accepted
 * messages in a 16-slot ring so that six such marks trigger reportError. logRecord overwrites ring
 * slots with a different mark, lowering that tally, while recordRequest counts requests per window
 * and calls flushBatch after more than 100. Ring state is guarded by synchronizing on slots; the
 * other counters are not.
 */
package ads.base.agent;

import android.text.TextUtils;

import com.talmetec.EventLogger;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ui.system.compat.base.SingletonFactory;
import app.messaging.device.AppLog;
import ad.config.Reporter;

public class EventReporter extends SingletonFactory {
    
    /**
     * Created eagerly in the static initializer; getInstance returns this one object.
     */
    public static final EventReporter instance;
    /**
     * Counts recordEvent calls whose message equals one particular decrypted string; sendPending
     * reacts at 10, 20 and 30.
     */
    public int matchCount;
    /**
     * Counts every recordEvent call, filtered or not; sendPending reacts at 20, 30, 40 and 50.
     */
    public int eventCount;
    /**
     * Next ring position, used modulo 16 and reset to 0 after a burst is reported.
     */
    public int ringIndex;
    // ring of the last 16 entries: 2 marks recordEvent, 1 marks logRecord
    public final int[] slots = new int[16];
    /**
     * Equals the number of slots holding 2; recordEvent and logRecord adjust it as they overwrite
     * slots.
     */
    public int burstCount;
    /**
     * Start of the current recordRequest window in DeviceHelper elapsed-realtime units.
     */
    public long lastTime;
    public int sendCount;
    /**
     * Up to nine recent recordEvent times, oldest first.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();
    
    /**
     * Rejects empty messages and any whose lowercase form contains one of three decrypted
     * substrings; only accepted messages touch the ring or the request counter.
     */
    public final boolean isAllowed(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        String lowerCase = eventName.toLowerCase();
        if (lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 231))) {
            return false;
        }
        if (lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
            return false;
        }
        return !lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 102));
    }
    
    public final void reportError() {
        sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 150));
        AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 94));
    }
    
    public final void flushBatch() {
        sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 235));
        AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 175));
    }
    
    /**
     * Null params go to trackEvent, otherwise to sendEvent; EventLogger then gets a copy of the
     * params, and any exception it throws is swallowed so it does not reach the caller.
     */
    public void sendWithParams(String eventName, Map<String, String> params) {
        if (params != null) {
            Reporter.sendEvent(eventName, params);
        } else {
            Reporter.trackEvent(eventName);
        }
        try {
            Map<String, Object> values = new HashMap<>();
            if (params != null) {
                values.putAll(params);
            }
            EventLogger.logEvent(eventName, values);
        } catch (Exception e) {
        }
    }
    
    public void recordRequest(String msg) {
        if (isAllowed(msg)) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 160) + sendCount + Base64DecryptUtils.decrypt(new byte[]{}, 244) + lastTime;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152), message);
            // A gap over 60000 units, or a negative gap after a clock reset, starts a new window
            // with a zero count.
            long elapsed = DeviceHelper.getElapsedRealtime() - lastTime;
            if (elapsed > 60000 || elapsed < 0) {
                lastTime = DeviceHelper.getElapsedRealtime();
                sendCount = 0;
            }
            sendCount++;
            // The 101st request in one window resets the window and flushes; for example, 101
            // requests within 60000 units produce one flush.
            if (sendCount > 100) {
                lastTime = DeviceHelper.getElapsedRealtime();
                sendCount = 0;
                flushBatch();
            }
        }
    }
    
    /**
     * Cases match exact values, and recordEvent calls this once per increment, so each milestone
     * event is sent once as its count is reached.
     */
    public void sendPending() {
        switch (eventCount) {
            case 20:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 97));
                break;
            case 30:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                break;
            case 40:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 252));
                break;
            case 50:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 247));
                break;
        }
        switch (matchCount) {
            case 10:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 39));
                break;
            case 20:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 177));
                break;
            case 30:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 72));
                break;
        }
    }
    
    public void logRecord(String msg) {
        if (isAllowed(msg)) {
            synchronized (slots) {
                byte[] utils = new byte[49];
                utils[0] = 73;
                utils[1] = 69;
                utils[2] = 56;
                utils[3] = 104;
                utils[4] = 83;
                utils[5] = 68;
                utils[6] = 120;
                utils[7] = 84;
                utils[8] = 73;
                utils[9] = 88;
                utils[10] = 73;
                utils[11] = 97;
                utils[12] = 100;
                utils[13] = 81;
                utils[14] = 73;
                utils[15] = 105;
                utils[16] = 65;
                utils[17] = 105;
                utils[18] = 74;
                utils[19] = 66;
                utils[20] = 76;
                utils[21] = 85;
                utils[22] = 81;
                utils[23] = 110;
                utils[24] = 84;
                utils[25] = 65;
                utils[26] = 49;
                utils[27] = 106;
                utils[28] = 66;
                utils[29] = 49;
                utils[30] = 81;
                utils[31] = 56;
                utils[32] = 85;
                utils[33] = 121;
                utils[34] = 82;
                utils[35] = 110;
                utils[36] = 67;
                utils[37] = 72;
                utils[38] = 48;
                utils[39] = 84;
                utils[40] = 90;
                utils[41] = 120;
                utils[42] = 81;
                utils[43] = 48;
                utils[44] = 67;
                utils[45] = 83;
                utils[46] = 107;
                utils[47] = 61;
                utils[48] = 10;
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(utils, 77) + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 61) + burstCount);
                // Overwriting a recordEvent mark removes it from burstCount before the slot
                // becomes 1.
                if (slots[ringIndex % 16] == 2) {
                    burstCount--;
                }
                slots[ringIndex % 16] = 1;
                ringIndex++;
            }
        }
    }
    
    public void recordEvent(String msg) {
        eventCount++;
        if (msg.equals(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
            matchCount++;
        }
        // From the tenth call on, the current time is compared with the oldest of the nine stored
        // times. For example, stored times 1000 to 1100 and a call at 1150 give 150, which is
        // within 180, so the list is cleared and an event sent. A larger gap drops the oldest time
        // and appends the current one.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long elapsed = DeviceHelper.getElapsedRealtime() - timestamps.get(0);
                if (elapsed <= 180) {
                    timestamps.clear();
                    sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 81));
                } else {
                    timestamps.remove(0);
                    timestamps.add(DeviceHelper.getElapsedRealtime());
                }
            }
        } else {
            // With fewer than nine stored, only the time is recorded.
            timestamps.add(DeviceHelper.getElapsedRealtime());
        }
        sendPending();
        if (isAllowed(msg)) {
            synchronized (slots) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 139) + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 63) + burstCount);
                // Only a slot not already holding 2 adds to burstCount, keeping the tally exact.
                if (slots[ringIndex % 16] != 2) {
                    burstCount++;
                }
                slots[ringIndex % 16] = 2;
                ringIndex++;
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 68) + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 19) + burstCount);
                // Six or more recordEvent marks among the 16 slots report an error and wipe the
                // ring by copying a zeroed array over it.
                if (burstCount >= 6) {
                    reportError();
                    ringIndex = 0;
                    burstCount = 0;
                    int[] cleared = new int[16];
                    System.arraycopy(cleared, 0, slots, 0, 16);
                }
            }
        }
    }
    
    public void sendEvent(String eventName) {
        sendWithParams(eventName, null);
    }
    
    /**
     * Sends the stats map under a fixed event name, then logs a warning.
     */
    public void sendReport(Map<String, String> stats) {
        sendWithParams(HexDecryptUtils.decrypt(new byte[]{}, 87), stats);
        AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 113));
    }
    
    public static EventReporter getInstance() {
        return instance;
    }
    
    static {
        instance = new EventReporter();
    }
    
}
