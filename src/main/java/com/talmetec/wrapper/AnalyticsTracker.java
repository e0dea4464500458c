/*
 * Adapts the BaseAnalytics hooks to the TrackerManager singleton, forwarding each supported call
 * directly. The event overloads feed into one another. The id-only form adds an empty value, and
 * the key-value form builds a map. The map form copies it to an Object-valued map and calls the
 * static trackEvents. Level outcomes become codes 0, 1 and -1, and activity and application
 * lifecycle callbacks are forwarded. Hooks with empty bodies send nothing.
 */
package com.talmetec.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import gamesdk.core.analytics.BaseAnalytics;
import gamesdk.core.analytics.tracker.impl.TrackerManager;
import app.messaging.device.AppLog;

public class AnalyticsTracker extends BaseAnalytics {

    /**
     * 事件统计和事件参数统计接口
     *
     * @param eventName:参数事件名
     */
    public synchronized static void trackEvents(final String eventName, final Map<String, Object> params) {
        TrackerManager.getInstance().trackEvents(eventName,params);
    }
    /**
     * 初始化统计
     */
    @Override
    public boolean init(Context context) {
       // Reports success without checking the tracker, and the context is unused.
       TrackerManager.getInstance().init();
        return true;
    }

    /**
     * 事件长度
     */
    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int du) {

    }

    /**
     * 事件统计接口
     *
     * @param eventId:参数事件id
     */
    @Override
    public void event(Context context, String eventId) {
        // The empty value makes the next overload send the event with an empty attribute map.
        event(context, eventId, "");
    }

    /**
     * 统计事件参数，可以仅统计key或者key,value一起
     *
     * @param eventKey：参数key
     * @param eventValue：参数value
     */
    @Override
    public void event(Context context, String eventKey, String eventValue) {
        try {
            HashMap<String, String> maps = new HashMap<>();
            // The key doubles as the parameter name: event(ctx, "login", "google") sends event
            // "login" with {login=google}. A null or empty value sends no parameter.
            if (!TextUtils.isEmpty(eventValue)) {
                maps.put(eventKey, eventValue);
            }

            event(context, eventKey, maps);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用统计方法，可以同时统计事件key，以及key对应的多个事件参数
     *
     * @param context：上下文
     * @param eventKey：key
     * @param attributes：参数值，通过map方式发送。
     */
    @Override
    public synchronized void event(Context context, String eventKey, HashMap<String, String> attributes) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The copy is needed because trackEvents takes Object values. A null attributes map
            // makes putAll throw, and the catch below logs that.
            map.putAll(attributes);
            trackEvents(eventKey, map);
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{},116),Base64DecryptUtils.decrypt(new byte[]{},91) + e);
        }
    }

    /**
     * 开始关卡
     */
    @Override
    public void startLevel(String level) {
        // Start sends code 0 with an empty detail; finishLevel and failLevel send 1 and -1 with
        // the caller's detail.
        TrackerManager.getInstance().trackLevel(0, level,"");
    }

    /**
     * 通关
     */
    @Override
    public void finishLevel(String level, String detail) {
        TrackerManager.getInstance().trackLevel(1, level,detail);
    }

    /**
     * 失败
     */
    @Override
    public void failLevel(String level, String detail) {
        TrackerManager.getInstance().trackLevel(-1, level,detail);
    }

    /**
     * 付费
     */
    @Override
    public void buy(String item, int count, double price) {

    }

    /**
     * 使用道具
     */
    @Override
    public void use(String item, int count, double price) {

    }

    /**
     * 关卡奖励
     */

    @Override
    public void bonus(double amount, int source) {

    }

    /**
     * 关卡奖励
     */
    @Override
    public void bonus(String item, int count, double price, int source) {

    }

    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double cash, String item, int count, double price, int source) {

    }

    /**
     * 绑定账户
     */
    @Override
    public void setAccountId(String accountId) {
        TrackerManager.getInstance().setAccountId(accountId);
    }

    /**
     * 等级
     */
    @Override
    public void setPlayerLevel(int level) {

    }


    /**
     * 登入账户
     */
    @Override
    public void profileSignIn(String accountId, String provider) {

    }

    /**
     * 登入账户
     */
    @Override
    public void profileSignIn(String accountId) {

    }

    /**
     * 登出账户
     */
    @Override
    public void profileSignOff() {

    }

    @Override
    public void onCreate(Activity activity) {
        // Create and destroy are forwarded without the activity, while pause and resume pass it
        // on.
        TrackerManager.getInstance().onActivityCreate();
    }

    @Override
    public void onDestroy(Activity activity) {
        TrackerManager.getInstance().onActivityDestroy();
    }

    @Override
    public void onPause(Activity activity) {
        TrackerManager.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        TrackerManager.getInstance().onResume(activity);
    }



    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        TrackerManager.getInstance().onApplicationCreate();
    }

    @Override
    public void applicationAttachBaseContext(Application context) {
        // The Application itself is handed over as the context.
        TrackerManager.getInstance().attachBaseContext(context);
    }

    /**
     * 自定义事件的参数
     */
    @Override
    public void trackCustomParameter(String parameter) {
        TrackerManager.getInstance().trackCustomParameter(parameter);
    }

    /**
     * 公共事件参数
     */
    @Override
    public void trackCommonParameter(Map<String, Object> parameters) {
        // The map is passed through as given, not copied.
        TrackerManager.getInstance().trackCommonParameter(parameters);
    }

    /**
     * 错误上报
     */
    @Override
    public void crashUpload(String eventName, HashMap<String,Object> params) {
        // Crash reports and real-time events use their own TrackerManager entry points rather than
        // trackEvents.
        TrackerManager.getInstance().crashUpload(eventName,params);
    }

    /**
     * 实时事件上报
     */
    @Override
    public void realTimeUpload(String eventName, HashMap<String,Object> params) {
        TrackerManager.getInstance().realTimeUpload(eventName,params);
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void setOpenGLContext(GL10 context) {

    }

}
