/*
 * Fans analytics calls out to a list of TrackerListener objects that are discovered at runtime,
 * and mirrors a subset of events to AnalyticsAgent as key behaviors. applicationAttachBaseContext
 * must run first: it reads tracker XML entries named by a StringConfig value, collects distinct
 * class names, and reflectively creates the ones assignable to TrackerListener into the shared
 * trackers list. Every other dispatch method loops over that list, so calls made before loading
 * reach no tracker. The single instance comes from getInstance through SingletonFactory.
 */
package com.vellatro.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.analytics.event.AnalyticsAgent;
import app.config.core.StringConfig;
import app.messaging.device.AssetStore;
import app.messaging.device.MmkvStore;
import app.messaging.device.SessionCounter;
import app.sdk.listener.TrackerListener;
import app.ui.system.compat.base.SingletonFactory;

/**
 * 统计管理器
 */
public class AnalyticsManager extends SingletonFactory {

    // 定义跟踪器
    private final List<TrackerListener> trackers = new ArrayList<>();

    /**
     * 加载所有跟踪器
     */
    private void loadTrackers(Context context) {
        // Keeps first-seen order and rejects duplicates through contains, so a class listed in two
        // entries is created only once.
        List<String> classpaths = new ArrayList<>();

        // An IOException, parser or SAX failure stops parsing the remaining entries, but names
        // already gathered are still instantiated below; other runtime exceptions are not caught
        // here and propagate.
        try {
            // Load all tracker that list in tracker config file
            String configFile = StringConfig.getInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 56));
            // Each returned string is parsed directly as a whole XML document, so it must hold the
            // entry's content rather than a file name.
            List<String> trackerNodes = AssetStore.listAssetsIn(context, configFile);
            // With no entries nothing is loaded, trackers stays empty and every dispatch method
            // below becomes a no-op.
            if (trackerNodes == null || trackerNodes.size() == 0) {
                return;
            }

            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            for (String item : trackerNodes) {
                // getBytes uses the platform default charset, so non-ASCII class names depend on
                // it.
                Document doc = builder.parse(new ByteArrayInputStream(item.getBytes()));
                Element element = doc.getDocumentElement();
                if (element == null) {
                    continue;
                }

                // Only the first matching element's text is used and it is not trimmed, so
                // surrounding whitespace would make the class lookup fail.
                NodeList nodes = element.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 230));
                Element classNode = (Element) nodes.item(0);
                // item(0) returns null when no element matched, so such documents are skipped.
                if (classNode == null) {
                    continue;
                }

                if (!classpaths.contains(classNode.getTextContent())) {
                    classpaths.add(classNode.getTextContent());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Instantiation runs only after all parsing, in collection order, which is also the order
        // trackers are notified.
        for (String classPath : classpaths) {
            instantiateTracker(classPath, context);
        }
    }

    /**
     * 实例化跟踪器
     */
    private void instantiateTracker(String classpath, Context context) {
        if (classpath == null) {
            return;
        }

        // Tracker classes must be visible to the loader that loaded this class.
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<TrackerListener> base = TrackerListener.class;
            // Any failure here, such as an unknown class, a missing public no-argument constructor
            // or a throwing constructor, is swallowed and that tracker is simply absent.
            Class<?> targetClass = classLoader.loadClass(classpath);

            // 判断是否能进行强制类型转换
            if (base.isAssignableFrom(targetClass)) {
                TrackerListener instance = (TrackerListener) targetClass.newInstance();
                trackers.add(instance);
            }
        } catch (Exception e) {

        }
    }

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) SingletonFactory.getInstance(AnalyticsManager.class);
    }

    /**
     * -1-未初始化 | 1-业务统计实现 | 0-没有实现
     */
    private int keyTrackerState = -1;

    /**
     * 关键行为采集
     */
    public void trackKeyBehavior(String event, HashMap<String, String> params) {
        // The agent is probed once; the state is set to 0 before the call so that any Throwable,
        // including a missing class, leaves it at 0 and later calls skip the agent without
        // retrying.
        if (keyTrackerState == -1) {
            keyTrackerState = 0;
            try {
                AnalyticsAgent.getInstance();
                keyTrackerState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // params may be null, as sent by the two-argument event and the level methods.
        if (keyTrackerState == 1) {
            AnalyticsAgent.getInstance().keyBehaviorEvent(event, params);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (TrackerListener t : trackers) {
            t.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (TrackerListener t : trackers) {
            t.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (TrackerListener t : trackers) {
            t.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (TrackerListener t : trackers) {
            t.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (TrackerListener t : trackers) {
            t.onResume(activity);
        }
    }

    /**
     * The context argument is not used; trackers load from the application. Each call parses the
     * entries again and appends new instances, as the list is never cleared.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        // load all listeners for tracker events
        loadTrackers(application);
        for (TrackerListener t : trackers) {
            t.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (TrackerListener t : trackers) {
            t.applicationOnCreate(application);
        }
    }

    public void bonus(double money, int type) {
        for (TrackerListener t : trackers) {
            t.bonus(money, type);
        }
    }

    public void bonus(String item, int number, double money, int type) {
        for (TrackerListener t : trackers) {
            t.bonus(item, number, money, type);
        }
    }

    public void buy(String item, int number, double money) {
        for (TrackerListener t : trackers) {
            t.buy(item, number, money);
        }
    }

    /**
     * A throw from one tracker is caught but stops the remaining trackers from receiving the
     * report.
     */
    public void crashUpload(String crashReport, HashMap<String, Object> customData) {
        try {
            for (TrackerListener t : trackers) {
                t.crashUpload(crashReport, customData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void event(Context context, String event) {
        // TextUtils.isEmpty also covers null. For names with the configured prefix, launch timing
        // is attached. For example, t = 55 exceeds 40, so one key gets the capped "40" and another
        // gets a fixed value; t = 12 puts "12" under a third key instead. In both cases the last
        // key gets the raw t.
        if (!TextUtils.isEmpty(event) && event.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
            HashMap<String, String> params = new HashMap<>();
            int t = SessionCounter.sharedInstance().getSecondsSinceLastLaunch();
            if (t > 40) {
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 127), 40 + "");
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 177));
            } else {
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 164), t + "");
            }
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 235), t + "");
            // Sent through the map overload, which both notifies trackers and records the key
            // behavior.
            event(context, event, params);
        } else {
            // 统计时也增加关键行为统计处理
            for (TrackerListener t : trackers) {
                t.event(context, event);
            }
            // Recorded with null params.
            trackKeyBehavior(event, null);
        }
    }

    public void event(Context context, String event, String value) {
        // A null value falls back to the plain event without params.
        if (value == null) {
            event(context, event);
            return;
        }
        for (TrackerListener t : trackers) {
            t.event(context, event, value);
        }
        HashMap<String, String> params = new HashMap<>(1);
        // The agent receives a one-entry map of event name to value.
        params.put(event, value);
        trackKeyBehavior(event, params);
    }

    public void event(Context context, String event, HashMap<String, String> params) {
        try {
            // 事件参数进行处理
            HashMap<String, String> param = new HashMap<>(params);
            for (TrackerListener t : trackers) {
                // Each tracker gets its own copy, so changes made by one tracker do not reach the
                // others or the agent.
                t.event(context, event, new HashMap<>(param));
            }
            // 把采集到事件统一转到AnalyticsAgent中
            trackKeyBehavior(event, new HashMap<>(param));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * params is passed through uncopied and no key behavior is recorded.
     */
    public void eventValue(Context context, String event, HashMap<String, String> params, int gameId) {
        for (TrackerListener t : trackers) {
            t.eventValue(context, event, params, gameId);
        }
    }

    public void failLevel(String level, String reason) {
        for (TrackerListener t : trackers) {
            t.failLevel(level, reason);
        }
        // The recorded name is a fixed prefix followed by the level text, e.g. prefix + "3" for
        // level "3".
        trackKeyBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 6) + level, null);
    }

    public void finishLevel(String name, String reason) {
        for (TrackerListener t : trackers) {
            t.finishLevel(name, reason);
        }
        trackKeyBehavior(HexDecryptUtils.decrypt(new byte[]{}, 252) + name, null);
    }

    private boolean initialized = false;

    public void init(Context context) {
        // The flag is set before the trackers run, so a nested init call returns at once. Trackers
        // loaded after this call never get init.
        if (!initialized) {
            initialized = true;
            for (TrackerListener t : trackers) {
                t.init(context);
            }
            // The persisted flag is written before the first-run event is sent, so that event
            // fires once while the stored value survives.
            if (0 == MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 75), 0)) {
                // 首次运行：记录标记并只上报一次
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 75), 1);
                event(context, Base64DecryptUtils.decrypt(new byte[]{}, 63));
            }
            // Sent on every first init of this instance, unlike the first-run event above.
            event(context, HexDecryptUtils.decrypt(new byte[]{}, 149));
        }
    }

    /**
     * 打点基础采集代码
     */
    public void limitedEvent(Context context, String event, HashMap<String, String> params) {
        // A caller-supplied map is modified in place, and the device values overwrite any entries
        // with the same keys.
        if (params == null) {
            params = new HashMap<>();
        }
        String wifi = DeviceInfo.getWifiSsid();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), wifi);
        // String concatenation turns the numeric readings into text.
        String music = "" + DeviceInfo.getMusicVolume();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 24), music);
        String battery = "" + DeviceInfo.getBatteryLevel();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), battery);
        String power = "" + DeviceInfo.getBatteryStatus();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), power);
        // The same map object goes to every tracker and nothing is sent to the agent.
        for (TrackerListener t : trackers) {
            t.event(context, event, params);
        }
    }

    public void onPageEnd(String event) {
        for (TrackerListener t : trackers) {
            t.onPageEnd(event);
        }
    }

    public void onPageStart(String event) {
        for (TrackerListener t : trackers) {
            t.onPageStart(event);
        }
    }

    public void pay(double money, double coins, int source) {
        for (TrackerListener t : trackers) {
            t.pay(money, coins, source);
        }
    }

    public void pay(double money, String item, int number, double price, int source) {
        for (TrackerListener t : trackers) {
            t.pay(money, item, number, price, source);
        }
    }

    public void profileSignIn(String userId) {
        for (TrackerListener t : trackers) {
            t.profileSignIn(userId);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (TrackerListener t : trackers) {
            t.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (TrackerListener t : trackers) {
            t.profileSignOff();
        }
    }

    /**
     * As with crashUpload, one tracker's throw ends delivery to the rest.
     */
    public void realTimeUpload(String methonName, HashMap<String, Object> customData) {
        try {
            for (TrackerListener t : trackers) {
                t.realTimeUpload(methonName, customData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void setAccountId(String value) {
        for (TrackerListener t : trackers) {
            t.setAccountId(value);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> conversionData) {
        for (TrackerListener t : trackers) {
            t.setFirstLaunchEvent(context, conversionData);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (TrackerListener t : trackers) {
            t.setOpenGLContext(gl10);
        }
    }


    public void setPlayerLevel(int level) {
        for (TrackerListener t : trackers) {
            t.setPlayerLevel(level);
        }
        // The int level is appended to a fixed prefix to form the key behavior name.
        trackKeyBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 221) + level, null);
    }

    public void startLevel(String level) {
        for (TrackerListener t : trackers) {
            t.startLevel(level);
        }
        // Same naming scheme as the other level methods, with its own prefix.
        trackKeyBehavior(HexDecryptUtils.decrypt(new byte[]{}, 121) + level, null);
    }


    public void trackCommonParameter(Map<String, Object> maps) {
        // The map is passed unchanged to each tracker, so trackers share and can modify it.
        for (TrackerListener t : trackers) {
            t.trackCommonParameter(maps);
        }
    }

    public void trackCustomParameter(String key) {
        for (TrackerListener t : trackers) {
            t.trackCustomParameter(key);
        }
    }

    public void use(String item, int number, double price) {
        for (TrackerListener t : trackers) {
            t.use(item, number, price);
        }
    }
}
