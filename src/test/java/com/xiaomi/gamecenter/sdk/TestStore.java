package com.xiaomi.gamecenter.sdk;

/** Test-only: lets a test have the game-center stand-in answer a purchase as paid. */
public final class TestStore {
    private TestStore() {
    }

    public static void answerPaid(boolean paid) {
        MiCommplatform.getInstance().payCode = paid ? MiCommplatform.CODE_OK : MiCommplatform.CODE_PAY_CANCEL;
    }
}
