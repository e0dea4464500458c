package com.umeng.umcrash;

/**
 * Stand-in for Umeng's crash SDK callback (not on Maven Central as a jar): the app's extra crash info.
 */
public interface UMCrashCallback {
    String onCallback();
}
