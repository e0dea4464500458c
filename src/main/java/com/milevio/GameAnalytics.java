/*
 * Forwards game analytics calls for levels, pages, payments, virtual currency, player level and
 * sign-in or sign-out to the AnalyticsManager singleton. Where a call needs a Context, it passes
 * the shared one from AppContext. Events given as JSON text are first flattened into a
 * String-to-String map by parseJsonMap. The class keeps no state of its own, and each method is a
 * direct pass-through.
 */
package com.milevio;

import android.text.TextUtils;

import com.vellatro.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.config.AppContext;

public final class GameAnalytics {
    public static void logUse(String commodityName, int chargeAmount, double imAmount) {
        //使用虚拟币
        AnalyticsManager.getInstance().use(commodityName,chargeAmount,imAmount);
    }

    public static void logEventJson(String eventName, String eventStr) {
        // A null or empty payload sends no event at all, unlike logEvent, which sends an event
        // with no parameters.
        if (TextUtils.isEmpty(eventStr)) {
            return;
        }
        HashMap<String, String> params = parseJsonMap(eventStr);
        AnalyticsManager.getInstance().event(AppContext.getInstance().getContext(),eventName,params);
    }

    /**
     * The map is handed over as given, with no null or empty check, unlike logEventJson.
     */
    public static void logEventMap(String eventName, HashMap<String, String> eventMap) {
        AnalyticsManager.getInstance().event(AppContext.getInstance().getContext(),eventName,eventMap);
    }

    public static void signInProfile(String userId) {
        //玩家登录
        AnalyticsManager.getInstance().profileSignIn(userId);
    }

    public static void logEvent(String eventName) {
        AnalyticsManager.getInstance().event(AppContext.getInstance().getContext(),eventName);
    }

    public static void logPageEnd(String pageName) {
        //页面结束
        AnalyticsManager.getInstance().onPageEnd(pageName);
    }

    public static void logLevelFinish(String level, String desc) {
        //关卡完成
        AnalyticsManager.getInstance().finishLevel(level, desc);
    }

    public static void logLevelFail(String level, String desc) {
        //关卡失败
        AnalyticsManager.getInstance().failLevel(level, desc);
    }

    /**
     * Reads only top-level keys, and getString turns each value into text. For example,
     * {"lv":5,"m":"a"} gives "lv"→"5" and "m"→"a", while a nested object becomes its JSON text.
     */
    private static HashMap<String, String> parseJsonMap(String eventStr) {
        HashMap<String, String> map = new HashMap<>();

        try {
            if (!TextUtils.isEmpty(eventStr)) {
                JSONObject root = new JSONObject(eventStr);
                JSONArray names = root.names();
                // names() is null for an empty object
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {

                        String key = names.getString(i);
                        String value = root.getString(key);
                        map.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // If parsing throws, the map is returned holding whatever pairs were added before the
            // failure, which is usually none because the constructor is what fails on bad text.
            return map;
        }

        return map;
    }

    public static void signOffProfile() {
        //玩家登出
        AnalyticsManager.getInstance().profileSignOff();
    }

    /**
     * The int value travels with the event as a separate numeric argument, beside the string
     * parameters.
     */
    public static void logEventValue(String eventName,HashMap<String, String> eventPojo, int value) {
        AnalyticsManager.getInstance().eventValue(AppContext.getInstance().getContext(),eventName,eventPojo,value);
    }

    /**
     * Forwards to setPlayerLevel unchanged.
     */
    public static void setPlayerLevel2(int level) {
        //用户等级
        AnalyticsManager.getInstance().setPlayerLevel(level);
    }

    /**
    * 初次启动
    * */
    public static void logFirstLaunchEvent(HashMap<String, String> eventPojo) {
        // Only the keys of eventPojo are passed on and its values are dropped. A null map throws
        // NullPointerException here.
        Iterator<String> iterator = eventPojo.keySet().iterator();
        ArrayList<String> arrayList = new ArrayList<>();
        while (iterator.hasNext() ) {
            arrayList.add(iterator.next());
        }
        AnalyticsManager.getInstance().setFirstLaunchEvent(AppContext.getInstance().getContext(), arrayList);
    }

    public static void logPageStart(String pageName) {
        //页面开始
        AnalyticsManager.getInstance().onPageStart(pageName);
    }

    public static void logBonus(String virtualCurrencyAmount, int reason, double number, int price) {
        //虚拟币赠送
        AnalyticsManager.getInstance().bonus(virtualCurrencyAmount, reason,number,price);
    }

    public static void logLevelStart(String level) {
        //关卡开始
        AnalyticsManager.getInstance().startLevel(level);
    }

    /**
     * The arguments are passed in swapped order, type first and then userId, to the two-argument
     * profileSignIn.
     */
    public static void signInProfileWithId(String userId, String type) {
        //玩家登录
        AnalyticsManager.getInstance().profileSignIn(type, userId);
    }

    /**
     * This overload and logPayment reach different pay overloads, chosen by their argument lists.
     */
    public static void logPaymentWithCurrency(double payment,String currencyType,int virutalCurrencyAmount,double rate,int iapType) {
        //充值玩家
        AnalyticsManager.getInstance().pay(payment,currencyType,virutalCurrencyAmount,rate,iapType);
    }

    public static void logPayment(double amount,double coinAmount,int reason) {
        //充值玩家
        AnalyticsManager.getInstance().pay(amount,coinAmount,reason);
    }

    /**
     * The two-argument bonus form, unlike logBonus, sends no item name or reason.
     */
    public static void logBonusCoins(double number, int price) {
        //虚拟币赠送
        AnalyticsManager.getInstance().bonus(number, price);
    }

    public static void logEventLabeled(String eventName,String eventPojo) {
        AnalyticsManager.getInstance().event(AppContext.getInstance().getContext(),eventName,eventPojo);
    }
    /**
     * commodityName, amount and priceCharged are passed to buy unchanged and in the same order.
     */
    public static void logPurchase(String commodityName, int amount, double priceCharged) {
        //虚拟物品购入
        AnalyticsManager.getInstance().buy(commodityName, amount,priceCharged);
    }
}
