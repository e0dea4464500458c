package com.ydlrvu;

/**
 * Stand-in for the loader of the native config layer. It loads libjsbridge, which the build
 * compiles from stubs/jni with gcc and which answers RemoteConfig.gjqBfV.
 */
public final class JsBridge {
    private static boolean loaded;

    private JsBridge() {
    }

    public static synchronized void init() {
        if (!loaded) {
            System.loadLibrary("jsbridge");
            loaded = true;
        }
    }
}
