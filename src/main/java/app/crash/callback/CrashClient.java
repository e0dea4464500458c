/*
 * Implements the crash SDK's ICrashClient callbacks. Two callbacks only log their arguments
 * through AppLog, one does nothing, and onBeforeUploadLog hands back the file it receives.
 * onLogGenerated logs and then forwards the extra message to AnalyticsHelper. onGetCallbackInfo
 * loads a class by name and reads three of its static fields (a handler list, a UMCrashCallback
 * and a Context) through reflection. It then builds its answer by type: a JSON object listing the
 * handlers, the String from a static method given that Context, or the callback's own text capped
 * in bytes; reflection or JSON failures give null.
 */
package app.crash.callback;

import android.content.Context;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.umeng.AnalyticsHelper;
import app.messaging.device.AppLog;

/**
 * Callbacks of the crash SDK.
 */

public class CrashClient implements ICrashClient {

    /**
     * Only logs the type, count and condition it receives, with no other effect.
     */
    @Override
    public void onAddCrashStats(String type, int count, int condition) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 183) + type + HexDecryptUtils.decrypt(new byte[]{}, 239) + count + HexDecryptUtils.decrypt(new byte[]{}, 55) + condition);
    }

    @Override
    public void onCrashRestarting(boolean isCrashRestarting) {
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 128) + isCrashRestarting);
    }

    // Reads the handler list, callback and context of a helper class via reflection
    @Override
    public String onGetCallbackInfo(String type, boolean isCrashJava) {

        ArrayList<String> handlers = null;
        UMCrashCallback umCrashCallback = null;
        Context context = null;
        String callbackInfo = null;

        Class clazz = null;
        try {
            clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 171));

            //Handlers
            Field handlersField = clazz.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 211));
            handlersField.setAccessible(true);
            // Passing null to get reads a static field, and the same holds for the callback and
            // context fields. The cast does not check the elements, so a non-String entry fails
            // later at handlers.get and the inner catch turns that into null.
            handlers = (ArrayList<String>) handlersField.get(null);

            //Callback
            Field callbackField = clazz.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 250));
            callbackField.setAccessible(true);
            umCrashCallback = (UMCrashCallback) callbackField.get(null);

            //Context
            Field contextField = clazz.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 143));
            contextField.setAccessible(true);
            context = (Context) contextField.get(null);

            // A null list is logged as size 0, so this line cannot throw on a missing list.
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 116) + (null == handlers ? 0 : handlers.size()) + HexDecryptUtils.decrypt(new byte[]{}, 124) + umCrashCallback + Base64DecryptUtils.decrypt(new byte[]{}, 116) + context);

            // The constant is the receiver of equals, so a null type matches no branch and the
            // method returns the still-null callbackInfo.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 210).equals(type)) {
                // A null or empty list gives null rather than a JSON object with an empty array.
                if (null == handlers || handlers.size() <= 0) {
                    return null;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 126), 0);
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 16));
                    JSONArray jsonArray = new JSONArray();
                    // Null entries are skipped, so a list of a, null and b yields an array of two
                    // objects.
                    for (int i = 0; i < handlers.size(); i++) {
                        String handler = handlers.get(i);
                        if (null != handler) {
                            JSONObject handlerJSON = new JSONObject();
                            handlerJSON.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), handler);
                            jsonArray.put(handlerJSON);
                        }
                    }
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 224), jsonArray);
                    callbackInfo = jsonObject.toString();
                } catch (Throwable throwable) {
                    // Any JSON error returns null instead of a partly built string.
                    return null;
                }
                // Logging failures are swallowed here so they cannot discard the result that has
                // already been built.
                try {
                    Log.i(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 53) + callbackInfo);
                } catch (Throwable throwable) {
                }

            } else if (HexDecryptUtils.decrypt(new byte[]{}, 206).equals(type)) {
                // The method is static and takes a Context; the context read above may be null and
                // is passed as is. A non-String return fails the cast and is caught by the outer
                // catch.
                Method method = clazz.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 0), Context.class);
                method.setAccessible(true);
                callbackInfo = (String) method.invoke(null, context);
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 59) + callbackInfo);

            } else if (HexDecryptUtils.decrypt(new byte[]{}, 109).equals(type)) {
                if (null != umCrashCallback) {
                    callbackInfo = umCrashCallback.onCallback();
                    if (callbackInfo == null) {
                        return null;
                    }
                    // The byte count comes from the trimmed text in the default charset, but the
                    // untrimmed text is what gets split. For example, 300 bytes exceeds 256, so
                    // the result of splitByByte with 256 replaces callbackInfo.
                    if (callbackInfo.trim().getBytes().length > 256) {
                        callbackInfo = UMCrashUtils.splitByByte(callbackInfo, 256);
                    }
                } else {
                    return null;
                }
            }
        } catch (Throwable throwable) {
            // Catches any missing class, field or method and any exception from the invoked
            // method, and returns null for all of them.
            throwable.printStackTrace();
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 141) + throwable);
            return null;
        }

        return callbackInfo;

    }


    @Override
    public void onLogGenerated(File logFile, String extraMessage) {
        // logFile must be non-null, because toString is called on it before the message is
        // reported.
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 187) + extraMessage + HexDecryptUtils.decrypt(new byte[]{}, 20) + logFile.toString());

        AnalyticsHelper.logAndReport(extraMessage);
    }


    @Override
    public void onClientProcessLogGenerated(String logDir, File poolDir, String extraMessage) {
    }

    @Override
    public File onBeforeUploadLog(File logFile) {
        // The log file is returned unchanged.
        return logFile;
    }
}
