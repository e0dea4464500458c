package com.xiaomi.ad.mediation.internal.config;

/**
 * Stand-in for the ad mediation SDK's init listener.
 */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errorCode);
}
