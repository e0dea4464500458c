package com.bootstrap;

/**
 * Stand-in for an outside SDK's start-up hook that AnalyticsAgent runs once at init; the SDK
 * is not here, so starting it does nothing.
 */
public final class RegisteredSdk53 {
    private RegisteredSdk53() {
    }

    public static void initialize() {
    }
}
