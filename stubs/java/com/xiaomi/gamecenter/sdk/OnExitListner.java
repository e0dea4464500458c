package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-center SDK's exit-dialog listener (the SDK spells it so). */
public interface OnExitListner {
    void onExit(int code);
}
