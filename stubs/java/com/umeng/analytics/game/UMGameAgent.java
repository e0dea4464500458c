/*
 * Every public method goes through record, which joins the name with Arrays.toString of the
 * arguments, so pay(6.0, 60.0, 1) is stored and logged as "pay[6.0, 60.0, 1]"; overloads share a
 * name and differ only in argument count.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Umeng's game analytics agent (not in Maven Central's common jar). It sends
 * nothing: each call is recorded in {@link #calls} as "name[args]" and written to the log.
 */
public final class UMGameAgent {
    private static final String TAG = "UMGameAgent";
    public static final List<String> calls = new ArrayList<>();
    private static Context context;

    private UMGameAgent() {
    }

    private static void record(String name, Object... args) {
        String call = name + Arrays.toString(args);
        synchronized (calls) {
            calls.add(call);
        }
        Log.i(TAG, call);
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        record("init", context.getPackageName());
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record("pay", money, item, number, price, source);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus", item, number, price, trigger);
    }

    public static void buy(String item, int number, double price) {
        record("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        record("use", item, number, price);
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }
}
