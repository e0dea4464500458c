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
    
    public static final EventReporter instance;
    public int matchCount;
    public int eventCount;
    public int ringIndex;
    // ring of the last 16 entries: 2 marks recordEvent, 1 marks logRecord
    public final int[] slots = new int[16];
    public int burstCount;
    public long lastTime;
    public int sendCount;
    public ArrayList<Long> timestamps = new ArrayList<>();
    
    public final boolean isAllowed(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        String lowerCase = eventName.toLowerCase();
        String inter = HexDecryptUtils.decrypt(new byte[]{}, 231);
        if (lowerCase.contains(inter)) {
            return false;
        }
        String inter2 = HexDecryptUtils.decrypt(new byte[]{}, 165);
        if (lowerCase.contains(inter2)) {
            return false;
        }
        String inter3 = HexDecryptUtils.decrypt(new byte[]{}, 102);
        return !lowerCase.contains(inter3);
    }
    
    public final void reportError() {
        String err = HexDecryptUtils.decrypt(new byte[]{}, 150);
        sendEvent(err);
        String err1 = HexDecryptUtils.decrypt(new byte[]{}, 146);
        String err2 = Base64DecryptUtils.decrypt(new byte[]{}, 94);
        AppLog.warning(err1, err2);
    }
    
    public final void flushBatch() {
        String flush = Base64DecryptUtils.decrypt(new byte[]{}, 235);
        sendEvent(flush);
        String flush2 = HexDecryptUtils.decrypt(new byte[]{}, 80);
        String flush3 = Base64DecryptUtils.decrypt(new byte[]{}, 175);
        AppLog.warning(flush2, flush3);
    }
    
    public void sendWithParams(String eventName, Map<String, String> params) {
        if (params != null) {
            Reporter.sendEvent(eventName, params);
        } else {
            Reporter.trackEvent(eventName);
        }
        try {
            Map<String, Object> hashMap = new HashMap<>();
            if (params != null) {
                hashMap.putAll(params);
            }
            EventLogger.logEvent(eventName, hashMap);
        } catch (Exception e) {
        }
    }
    
    public void recordRequest(String msg) {
        int i;
        String err;
        if (isAllowed(msg)) {
            String last = Base64DecryptUtils.decrypt(new byte[]{}, 160);
            err = last + sendCount + Base64DecryptUtils.decrypt(new byte[]{}, 244) + lastTime;
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152), err);
            long reset = DeviceHelper.getElapsedRealtime() - lastTime;
            if (reset > 60000 || reset < 0) {
                lastTime = DeviceHelper.getElapsedRealtime();
                sendCount = 0;
            }
            i = sendCount + 1;
            sendCount = i;
            boolean reset2 = i > 100;
            if (reset2) {
                lastTime = DeviceHelper.getElapsedRealtime();
                sendCount = 0;
                flushBatch();
            }
        }
    }
    
    public void sendPending() {
        String last;
        switch (eventCount) {
            case 20:
                last = HexDecryptUtils.decrypt(new byte[]{}, 97);
                sendEvent(last);
                break;
            case 30:
                last = Base64DecryptUtils.decrypt(new byte[]{}, 253);
                sendEvent(last);
                break;
            case 40:
                last = HexDecryptUtils.decrypt(new byte[]{}, 252);
                sendEvent(last);
                break;
            case 50:
                last = HexDecryptUtils.decrypt(new byte[]{}, 247);
                sendEvent(last);
                break;
        }
        switch (matchCount) {
            case 10:
                last = Base64DecryptUtils.decrypt(new byte[]{}, 39);
                sendEvent(last);
                break;
            case 20:
                last = HexDecryptUtils.decrypt(new byte[]{}, 177);
                sendEvent(last);
                break;
            case 30:
                last = HexDecryptUtils.decrypt(new byte[]{}, 72);
                sendEvent(last);
                break;
        }
    }
    
    public void logRecord(String msg) {
        if (isAllowed(msg)) {
            synchronized (slots) {
                String last = HexDecryptUtils.decrypt(new byte[]{}, 224);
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
                String last2 = Base64DecryptUtils.decrypt(utils, 77);
                AppLog.debug(last, last2 + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 61) + burstCount);
                int index = ringIndex % 16;
                int i = slots[index];
                if (i == 2) {
                    int index2 = burstCount - 1;
                    burstCount = index2;
                }
                int index3 = ringIndex % 16;
                slots[index3] = 1;
                int index4 = ringIndex + 1;
                ringIndex = index4;
            }
        }
    }
    
    public void recordEvent(String msg) {
        eventCount++;
        String list = HexDecryptUtils.decrypt(new byte[]{}, 81);
        if (msg.equals(list)) {
            int newMatch = matchCount + 1;
            matchCount = newMatch;
        }
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long first = timestamps.get(0);
                long reset = DeviceHelper.getElapsedRealtime() - first;
                if (reset <= 180) {
                    timestamps.clear();
                    String warn = Base64DecryptUtils.decrypt(new byte[]{}, 81);
                    sendEvent(warn);
                } else {
                    timestamps.remove(0);
                    timestamps.add(DeviceHelper.getElapsedRealtime());
                }
            }
        } else {
            timestamps.add(DeviceHelper.getElapsedRealtime());
        }
        sendPending();
        if (isAllowed(msg)) {
            synchronized (slots) {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 95);
                String errMsg = HexDecryptUtils.decrypt(new byte[]{}, 139);
                AppLog.debug(message, errMsg + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 63) + burstCount);
                int nextIndex = ringIndex % 16;
                int i = slots[nextIndex];
                if (i != 2) {
                    burstCount++;
                }
                int index = ringIndex % 16;
                slots[index] = 2;
                int index2 = ringIndex + 1;
                ringIndex = index2;
                String test = Base64DecryptUtils.decrypt(new byte[]{}, 17);
                String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 68);
                AppLog.debug(test, decrypt + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 19) + burstCount);
                boolean pending = burstCount >= 6;
                if (pending) {
                    reportError();
                    ringIndex = 0;
                    burstCount = 0;
                    int[] ringIndex = new int[16];
                    System.arraycopy(ringIndex, 0, slots, 0, 16);
                }
            }
        }
    }
    
    public void sendEvent(String eventName) {
        sendWithParams(eventName, null);
    }
    
    public void sendReport(Map<String, String> stats) {
        String durationEvent = HexDecryptUtils.decrypt(new byte[]{}, 87);
        sendWithParams(durationEvent, stats);
        String bytes = Base64DecryptUtils.decrypt(new byte[]{}, 108);
        String hourly = Base64DecryptUtils.decrypt(new byte[]{}, 113);
        AppLog.warning(bytes, hourly);
    }
    
    public static EventReporter getInstance() {
        return instance;
    }
    
    static {
        EventReporter eventReporter = new EventReporter();
        instance = eventReporter;
    }
    
}
