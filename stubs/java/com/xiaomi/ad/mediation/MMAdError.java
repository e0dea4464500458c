package com.xiaomi.ad.mediation;

/**
 * Stand-in for the ad mediation SDK's error report.
 */
public class MMAdError {
    /** No placement id was given. */
    public static final int ERROR_NO_PLACEMENT = -100;
    /** The SDK was not initialised before the load. */
    public static final int ERROR_NOT_INITIALIZED = -200;

    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = "";
        this.errorMessage = errorMessage;
    }

    /** The error a load answers with, or null when the load can go ahead. */
    public static MMAdError check(String placementId) {
        if (!com.xiaomi.ad.mediation.mimonew.MiMoNewSdk.isInitialized()) {
            return new MMAdError(ERROR_NOT_INITIALIZED, "sdk not initialized");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new MMAdError(ERROR_NO_PLACEMENT, "no placement id");
        }
        return null;
    }
}
