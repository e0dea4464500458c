/*
 * Collects analytics events and hands them to DataSDK from one background thread. init builds an
 * HBean header from device, locale, time-zone and version data and initialises DataSDK with it,
 * even if filling the header failed. startEvent renews the trace id, replaces the page queue and
 * caches the SDK header. initHeader stamps that cached header with time, network, fuid and
 * sdkType. The many createViewData, createClickData and createBackData overloads fill the missing
 * slots with null and end in one eight-argument overload, which posts a task to the shared
 * Handler. As a result, reports run one at a time, in the order they were posted.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceIdInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    /**
     * Default log tag plus a fixed suffix. It also names the background HandlerThread.
     */
    static final String TAG = Logger.DEF_TAG + HexDecryptUtils.decrypt(new byte[0], 29);
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String appId;
    static EventBean eb;
    /**
     * Decimal text of the id given to setFuid. It stays null until that call, and initHeader
     * copies whatever value it holds at that moment.
     */
    private static String fuid;
    /**
     * Set only by startEvent from DataSDK.getHeader. initHeader dereferences it, so startEvent
     * must run first.
     */
    static HBean header;
    static PageBean lastPb;
    static PageBean pb;
    /**
     * Replaced by a fresh empty queue on each startEvent call, and null before the first one.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    private static HandlerThread sThread;
    private static String sdkJarVersion;
    /**
     * Starts at 2 and is changed only by startEvent(int). init and initHeader copy its current
     * value, so an init that runs before any startEvent(int) records 2.
     */
    private static int sdkType;
    private static String gameVersion;
    /**
     * Bound to sThread's looper, so every task posted through it runs on that single thread in
     * posting order.
     */
    private static Handler mHandler;

    static {
        sdkType = 2;
        // Report tasks are posted to a dedicated background thread.
        HandlerThread handlerThread = new HandlerThread(TAG);
        sThread = handlerThread;
        // start must come before getLooper on the next line. getLooper waits until the started
        // thread has created its looper.
        handlerThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    public static synchronized void createAntiData(String first, String second, long value) {
        // Like every method in this class, this returns at once when PatchProxy.proxy reports the
        // call as supported, skipping the body.
        if (PatchProxy.proxy(new Object[]{first, second, new Long(value)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // AntiDataTask takes the value first and the two strings after it, an order that differs
        // from this method's parameters. The lock covers only the post, not the report itself.
        mHandler.post(new AntiDataTask(value, first, second));
    }

    /**
     * Single-argument form: every other slot and the item list are null.
     */
    public static void createBackData(String first) {
        if (PatchProxy.proxy(new Object[]{first}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(first, null, null, null, null, null, null);
    }

    /**
     * second goes into the third slot, not the second. For example, ("a", "b") posts a click with
     * a, null, b, null, null, null, null and no list.
     */
    public static void createClickData(String first, String second) {
        if (PatchProxy.proxy(new Object[]{first, second}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(first, null, second, null, null, null, null);
    }

    /**
     * Fills the first three slots in order, unlike createBackData(first, second), which skips the
     * second slot.
     */
    public static void createNoticeBackData(String first, String second, String third) {
        if (PatchProxy.proxy(new Object[]{first, second, third}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(first, second, third, null, null, null, null);
    }

    public static void createNoticeClickData(String first, String second, String third) {
        if (PatchProxy.proxy(new Object[]{first, second, third}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(first, second, third, null, null, null, null);
    }

    /**
     * Reorders its arguments so that fourth lands in the third slot and third in the seventh. For
     * example, (a, b, c, d) becomes a, b, d, null, null, null, c.
     */
    public static void createNoticeViewData(String first, String second, String third, String fourth) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(first, second, fourth, null, null, null, third);
    }

    public static void createViewData(String first) {
        if (PatchProxy.proxy(new Object[]{first}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(first, null, null, null, null, null, null);
    }

    /**
     * Any Throwable while the header is being built is printed, and the partly filled bean is
     * still passed to DataSDK in the finally block.
     */
    public static void init(Application context, String devAppId, String sdkJarVersion, String sdkServiceVersion, String clientVersion) {
        if (PatchProxy.proxy(new Object[]{context, devAppId, sdkJarVersion, sdkServiceVersion, clientVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HBean hBean = new HBean();
        try {
            // These two DataSDK calls are inside the try, so if either one fails, the header
            // fields below are left unset.
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            DataSDK.initHeader(new HeaderProvider());
            hBean.setSdkType(sdkType);
            hBean.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            // The OS string is the ROM name, then a separator and the base version only when
            // getBaseVersion is zero or more, then a separator and the version only when
            // getVersion is non-null. With a negative base version and a null version, it is the
            // bare name.
            hBean.setOs(rom.name() + (rom.getBaseVersion() < 0 ? "" : Base64DecryptUtils.decrypt(new byte[0], 187) + rom.getBaseVersion()) + (rom.getVersion() != null ? HexDecryptUtils.decrypt(new byte[0], 111) + rom.getVersion() : ""));
            Locale locale = context.getResources().getConfiguration().locale;
            hBean.setLang(locale.getLanguage());
            hBean.setRegion(locale.getCountry());
            // Style 0 is TimeZone.SHORT and false excludes daylight time, so the value is the
            // short standard-time name of the default zone.
            hBean.setTimeZone(TimeZone.getDefault().getDisplayName(false, 0));
            // The identifiers are read from DeviceIdInfo's static fields as they stand now. Values
            // set there later do not reach this bean.
            hBean.setImeiMd5(DeviceIdInfo.imeiMd5);
            hBean.setImeiSha1(DeviceIdInfo.imeiSha1);
            hBean.setImeiSha2(DeviceIdInfo.imeiSha2);
            hBean.setUa(DeviceIdInfo.ua);
            hBean.setOaid(DeviceIdInfo.oaid);
            hBean.setDevAppId(devAppId);
            hBean.setSdkJarVersion(sdkJarVersion);
            hBean.setSdkServiceVersion(sdkServiceVersion);
            hBean.setClientVersion(clientVersion);
            Logger.e(TAG, Base64DecryptUtils.decrypt(new byte[0], 83) + context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The data SDK is initialised even when building the header fails.
            try {
                DataSDK.initDataSDK(context, hBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the id as decimal text, so 42 becomes "42". Only later initHeader calls see the new
     * value.
     */
    public static void setFuid(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        fuid = String.valueOf(id);
    }

    /**
     * Begins a new trace: it renews the DataSDK trace id, discards any queued page beans by
     * replacing plb, and caches the current header. sdkType is left unchanged.
     */
    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    /**
     * second lands in the third slot, just as it does in createClickData(first, second).
     */
    public static void createBackData(String first, String second) {
        if (PatchProxy.proxy(new Object[]{first, second}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(first, null, second, null, null, null, null);
    }

    public static void createClickData(String first, String second, String third) {
        if (PatchProxy.proxy(new Object[]{first, second, third}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(first, second, third, null, null, null, null);
    }

    /**
     * second goes into the third slot, and the second slot stays null.
     */
    public static void createViewData(String first, String second) {
        if (PatchProxy.proxy(new Object[]{first, second}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(first, null, second, null, null, null, null);
    }

    /**
     * Caches the header before sdkType changes, so the new type reaches that header only through a
     * later initHeader call.
     */
    public static void startEvent(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        sdkType = type;
    }

    public static void createBackData(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth, fifth, sixth, seventh}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(first, second, third, fourth, fifth, sixth, seventh, null);
    }

    public static void createClickData(String first, String second, String third, String fourth) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(first, second, third, fourth, null, null, null);
    }

    public static void createViewData(String first, String second, String third) {
        if (PatchProxy.proxy(new Object[]{first, second, third}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(first, second, third, null, null, null, null);
    }

    /**
     * Every back report ends up here. The task is only posted, so the caller returns before
     * anything is recorded.
     */
    public static void createBackData(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth, fifth, sixth, seventh, list}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new BackDataTask(first, second, third, fourth, fifth, sixth, seventh, list));
    }

    /**
     * second goes into the third slot, and the item list is kept.
     */
    public static void createClickData(String first, String second, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{first, second, list}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(first, null, second, null, null, null, null, list);
    }

    public static void createViewData(String first, String second, String third, String fourth) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(first, second, third, fourth, null, null, null);
    }

    public static void createClickData(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth, fifth, sixth, seventh}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(first, second, third, fourth, fifth, sixth, seventh, null);
    }

    /**
     * Only the first slot and the item list are set.
     */
    public static void createViewData(String first, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{first, list}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(first, null, null, null, null, null, null, list);
    }

    public static void createClickData(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth, fifth, sixth, seventh, list}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every click report ends up here, and ClickDataTask receives the eight values in argument
        // order.
        mHandler.post(new ClickDataTask(first, second, third, fourth, fifth, sixth, seventh, list));
    }

    /**
     * This overload and the next, together with createAntiData, are synchronized on the class. The
     * other overloads are not, and all of them only post to the handler.
     */
    public static synchronized void createViewData(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth, fifth, sixth, seventh}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(first, second, third, fourth, fifth, sixth, seventh, null);
    }

    public static synchronized void createViewData(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{first, second, third, fourth, fifth, sixth, seventh, list}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every view report ends up here, and the task runs later on the background thread.
        mHandler.post(new ViewDataTask(first, second, third, fourth, fifth, sixth, seventh, list));
    }

    /**
     * header is null until startEvent runs, so calling this any earlier throws a
     * NullPointerException.
     */
    static void initHeader() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call overwrites these four values on the same shared header object.
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceIdInfo.network);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }
}
