package com.belviren;

/**
 * Java-side accessor for a native library.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    /**
     * Implemented in native code.
     */
    public static native String ZbIVyrxQDcOzcKgY();
}
