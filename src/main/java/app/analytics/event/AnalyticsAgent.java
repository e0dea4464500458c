/*
 * Fans app lifecycle callbacks, custom events and payments out to a list of StatsProvider
 * plug-ins, and forwards events to LifecycleDispatcher and EventDispatcher. applicationOnCreate
 * reads every XML text listed under an asset path taken from StringConfig. From each text it
 * collects up to two class names: one it loads at once, and one that init loads later, only once.
 * Each class is created by reflection: a StatsProvider joins sdks only when its init returns true,
 * and a ModuleInitializer just runs. The application field must be set before loading, because
 * loadConfig returns early without it.
 */
package app.analytics.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bootstrap.RegisteredSdk53;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.config.NoticeConfig;
import app.config.core.StringConfig;
import app.messaging.device.AppLog;
import app.messaging.device.AssetStore;
import app.messaging.device.MmkvStore;
import app.ui.system.compat.base.SingletonFactory;

public class AnalyticsAgent extends SingletonFactory {

    /**
     * Fallback value that getActiveFlag returns only when reading the configured value throws; it
     * is written by setActiveFlag.
     */
    private int activeFlag = 0;

    /**
     * Class names loaded by init(). The list is static, so every instance shares it, and each
     * loadConfig run refills it.
     */
    private static final List<String> initClassNames = new ArrayList<String>();

    /**
     * Class names loaded straight away in applicationOnCreate.
     */
    private static final List<String> applicationClassNames = new ArrayList<String>();

    /**
     * Providers whose init succeeded; every callback, event and pay loop iterates only these, in
     * the order they were added.
     */
    private final List<StatsProvider> sdks = new ArrayList<StatsProvider>();
    /**
     * Guards init so that the deferred classes load at most once per instance.
     */
    private boolean initialized = false;

    private Application application = null;

    /**
     * initClassNames is filled only by loadConfig, so running this before applicationOnCreate
     * loads nothing.
     */
    private void initClasses() {
        for (String className : initClassNames) {
            initClass(className);
        }
    }

    /**
     * Returns true once a class of either kind is created and its init called, even when a
     * provider's init returns false and the provider is left out of sdks. Returns false for null,
     * a class of neither kind, or any exception, such as a missing class or no accessible no-arg
     * constructor.
     */
    private boolean initClass(String className) {
        if (null == className) {
            return false;
        }
        AppLog.warning(HexDecryptUtils.decrypt(new byte[]{}, 252), className);
        try {
            Class target = Class.forName(className);
            // StatsProvider is checked first, so a class that is both kinds is handled only as a
            // provider.
            if (StatsProvider.class.isAssignableFrom(target)) {
                StatsProvider provider = (StatsProvider) target.newInstance();
                if (provider.init(application)) {
                    sdks.add(provider);
                }
                return true;
            } else if (ModuleInitializer.class.isAssignableFrom(target)) {
                ModuleInitializer initializer = (ModuleInitializer) target.newInstance();
                initializer.init(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从配置的资源目录下的XML中读取需要初始化的类名
     */
    private void loadConfig() {

        // Cleared first so a repeated call keeps no names from an earlier run; the early return
        // below leaves both lists empty.
        applicationClassNames.clear();
        initClassNames.clear();

        if (application == null) {
            return;
        }

        try {
            String path = StringConfig.getInstance().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 208));
            try {
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 212) + path);
                // Each entry is parsed as the complete text of one XML document.
                List<String> xmlContents = AssetStore.listAssetsIn(application, path);
                try {
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 29) + xmlContents.size());
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    // A fresh builder is made for each entry. The catch sits outside the loop, so
                    // a parse failure in one entry skips all the entries after it.
                    for (int i = 0; i < xmlContents.size(); i++) {
                        String xmlContent = xmlContents.get(i);
                        DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
                        Document doc = builder.parse(new ByteArrayInputStream(xmlContent.getBytes()));
                        Element root = doc.getDocumentElement();
                        if (null != root) {
                            // Only the first element with this tag counts. A name already in the
                            // list is not added again, so two files naming the same class load it
                            // once.
                            Element element = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 1)).item(0);
                            if (null != element) {
                                if (!initClassNames.contains(element.getTextContent()))
                                    initClassNames.add(element.getTextContent());
                            }

                            // The same first-element and no-duplicate rule applies to the tag that
                            // feeds applicationClassNames.
                            element = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 85)).item(0);
                            if (null != element) {
                                if (!applicationClassNames.contains(element.getTextContent()))
                                    applicationClassNames.add(element.getTextContent());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The cast relies on SingletonFactory returning an object of the class it is given.
     */
    public static AnalyticsAgent getInstance() {
        return (AnalyticsAgent) SingletonFactory.getInstance(AnalyticsAgent.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (StatsProvider sdk : sdks) {
            sdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Providers are called before the dispatcher; this create hook sends notifyResume to
     * LifecycleDispatcher.
     */
    public void activityOnCreate(Activity activity) {
        for (StatsProvider sdk : sdks) {
            sdk.onCreate(activity);
        }
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 143));
        LifecycleDispatcher.getDispatcher().notifyResume();
    }

    /**
     * Unlike the other lifecycle hooks, this one passes the activity itself to the dispatcher.
     */
    public void activityOnDestroy(Activity activity) {
        for (StatsProvider sdk : sdks) {
            sdk.onDestroy(activity);
        }


        LifecycleDispatcher.getDispatcher().notifyActivityClosed(activity);
    }

    public void activityOnPause(Activity activity) {
        for (StatsProvider sdk : sdks) {
            sdk.onPause(activity);
        }
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 213));
        LifecycleDispatcher.getDispatcher().notifyPause();
    }

    public void activityOnResume(Activity activity) {
        for (StatsProvider sdk : sdks) {
            sdk.onResume(activity);
        }

        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 60));
        LifecycleDispatcher.getDispatcher().notifyStart();
    }


    /**
     * Only stores the application. No providers are loaded yet, because configuration is read
     * later in applicationOnCreate.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 249));
    }

    /**
     * Sets application again before loadConfig, so loading also works without the attach hook. It
     * then loads each applicationClassNames entry, while initClassNames waits for init.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        loadConfig();
        for (String className : applicationClassNames) {
            initClass(className);
        }
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 246) + applicationClassNames.size() + HexDecryptUtils.decrypt(new byte[]{}, 62) + initClassNames.size());
    }

    /**
     * Passes the string value through unchanged and skips the logging and dispatcher forwarding
     * that the map overload does.
     */
    public void event(String eventName, String value) {
        for (StatsProvider sdk : sdks) {
            sdk.event(getApplication(), eventName, value);
        }
    }

    /**
     * A null map becomes empty. Each provider gets its own copy, so a provider that edits its map
     * affects neither the others nor the dispatchers. A throw from any provider stops the loop,
     * but keyBehaviorEvent and EventDispatcher still run afterwards.
     */
    public void event(String eventName, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 96) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 166) + params.toString());
        HashMap<String, String> paramsCopy = new HashMap<String, String>();
        try {
            if (params.size() > 0) {
                paramsCopy.putAll(params);
            }
            for (StatsProvider sdk : sdks) {
                sdk.event(getApplication(), eventName, new HashMap<String, String>(paramsCopy));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        keyBehaviorEvent(eventName, paramsCopy);
        EventDispatcher.getInstance().dispatchEvent(eventName, paramsCopy);
    }

    /**
     * Prefers the NoticeConfig value: a non-empty string is parsed, saved to LifecycleDispatcher
     * and returned, so "3" gives 3. An empty or null value falls back to the MmkvStore integer,
     * which defaults to 0. Only a throw, for example on non-numeric text, returns the field set by
     * setActiveFlag.
     */
    public int getActiveFlag() {
        try {
            String value = NoticeConfig.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 199));
            if (!TextUtils.isEmpty(value)) {
                int activeFlag = Integer.parseInt(value);
                LifecycleDispatcher.getDispatcher().saveCount(activeFlag);
                return activeFlag;
            } else {
                return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 184), 0);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLog.warning(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 90) + throwable);
        }
        return this.activeFlag;
    }

    public Application getApplication() {
        return application;
    }


    /**
     * The flag is set before loading, so a failure partway through is never retried. Call this
     * after applicationOnCreate, because only loadConfig fills the list; RegisteredSdk53 is
     * initialized before the classes load.
     */
    public void init() {
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 117));
        if (initialized)
            return;
        initialized = true;
        RegisteredSdk53.initialize();
        initClasses();
        LifecycleDispatcher.getDispatcher().init();
    }


    /**
     * This and the query methods below only read values held by EventDispatcher; AnalyticsAgent
     * keeps no counters of its own.
     */
    public boolean isQueryEventTrigger(String key) {
        return EventDispatcher.getInstance().getBooleanStat(key);
    }

    /**
     * 行为打点，转发给生命周期分发器
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
        // A null map becomes empty, so neither the log line nor LifecycleDispatcher receives null.
        // Calling this directly reaches only LifecycleDispatcher, skipping the providers and
        // EventDispatcher.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 35) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 53) + params);
        LifecycleDispatcher.getDispatcher().event(eventName, params);
    }

    /**
     * Both pay overloads forward their arguments unchanged to every provider and reach neither
     * dispatcher.
     */
    public void pay(double amount, double virtualAmount, int payType) {
        for (StatsProvider sdk : sdks) {
            sdk.pay(amount, virtualAmount, payType);
        }
    }

    public void pay(double amount, String item, int quantity, double price, int payType) {
        for (StatsProvider sdk : sdks) {
            sdk.pay(amount, item, quantity, price, payType);
        }
    }

    /**
     * 查询广告类型的展示次数
     */
    public int queryAdTypeDisPlayCount(String key) {
        return EventDispatcher.getInstance().getCount(key);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String key) {
        return EventDispatcher.getInstance().getIntStat(key);
    }

    public long queryEventTriggerNewTime(String key) {
        return EventDispatcher.getInstance().getLongStat(key);
    }

    /**
     * The list goes straight to EventDispatcher, which event() feeds through dispatchEvent.
     */
    public void registerMonitorEvent(ArrayList<String> allowEvents) {
        EventDispatcher.getInstance().setAllowedEvents(allowEvents);
    }

    /**
     * Saves the value to LifecycleDispatcher, the same store that getActiveFlag updates when the
     * configured value parses.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        LifecycleDispatcher.getDispatcher().saveCount(this.activeFlag);
    }

    public void setAppointEventListener(EventDispatcher.Listener listener) {
        EventDispatcher.getInstance().setListener(listener);
    }
}
