package com.uc.crashsdk.export;

import java.io.File;

/**
 * Stand-in for the crash SDK's callback interface (the SDK itself is not on Maven Central).
 */
public interface ICrashClient {
    void onAddCrashStats(String type, int count, int condition);

    void onCrashRestarting(boolean isCrashRestarting);

    String onGetCallbackInfo(String type, boolean isCrashJava);

    void onLogGenerated(File logFile, String extraMessage);

    void onClientProcessLogGenerated(String logDir, File poolDir, String extraMessage);

    File onBeforeUploadLog(File logFile);
}
