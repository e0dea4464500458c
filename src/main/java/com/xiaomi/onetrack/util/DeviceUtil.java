package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {
    /**
     * Lazily filled caches for the getters below; each is written only after a non-empty source
     * value was found, so an empty result is retried on the next call and a stored value lasts for
     * the life of the process.
     */
    private static String digestHex;
    private static String secondaryDigestHex;
    private static String encodedCachedId;
    private static String cachedValue;
    private static String encodedSerial;
    /**
     * Boxed so that null means not yet computed; once isSignatureMatched sets it, it is never
     * recomputed, whether true or false.
     */
    private static Boolean signatureMatchCache;
    /**
     * Holds only the first two outcomes of getCategory; the third outcome is returned without
     * being stored, so that case repeats the isMiui and isTelevisionOrPad checks on every call.
     */
    private static String cachedCategory;
    /**
     * Set after the first fetchDeviceIdList attempt whatever it found, so a null or empty result
     * is kept and later calls never query the telephony sources again.
     */
    private static volatile boolean deviceIdsFetched;
    /**
     * Exact length isValidImei requires of every hardware id before it is accepted.
     */
    public static final int IMEI_LENGTH = 15;
    /**
     * Inclusive lower bound used by isValidSubscriberId; together with MAX_SUBSCRIBER_ID_LENGTH it
     * accepts lengths 6 through 15.
     */
    public static final int MIN_SUBSCRIBER_ID_LENGTH = 6;
    private static final String TAG = null;
    private static final String LOG_TAG = null;
    private static final int MAX_SUBSCRIBER_ID_LENGTH = 15;
    /**
     * Exact length isValidMeid requires, so a 15-character value never passes as a MEID.
     */
    private static final int MEID_LENGTH = 14;
    /**
     * Smallest and second smallest ids, in String order, from the list cached by
     * fetchDeviceIdList; volatile so other threads see them once written.
     */
    private static volatile String primaryDeviceId;
    private static volatile String secondaryDeviceId;
    /**
     * The same list object is returned to every caller of fetchDeviceIdList and sorted in place on
     * each call, so a caller that changes it changes the cached copy.
     */
    private static volatile List<String> deviceIdList;
    /**
     * Smallest id from the last successful fetchDeviceIds call, read by getCachedDeviceIdSource.
     */
    private static String deviceId;
    private static String cachedRomIdentifier;
    private static String cachedSerialNumber;
    private static String cachedAdIdType;
    private static String gaid;
    private static String hashedPrimaryId;
    private static String hashedSecondaryId;
    private static String hashedCachedId;
    private static String hashedSerial;
    private static String encodedPrimaryId;
    private static String encodedSecondaryId;
    /**
     * Reflective handles resolved once in the static initializer; a handle stays null when its
     * lookup fails, and every user checks the method handle for null before invoking it.
     */
    private static Method systemPropertyGetMethod;
    private static Object serviceInstance;
    private static Method deviceIdListMethod;
    private static Method meidListMethod;
    private static Method slotIdMethod;
    private static Method deviceIdForSlotMethod;
    private static final String DECODED_CONSTANT;

    static {
        // Each reflective lookup group sits in its own try, so one failing group is logged and
        // leaves only its own fields null.
        try {
            systemPropertyGetMethod = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 1))
                .getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 158), String.class);
        } catch (Throwable error) {
            Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 31),
                Base64DecryptUtils.decrypt(new byte[]{}, 245) + error.getMessage());
        }

        // Order matters in this block: if the service class or its instance cannot be obtained,
        // the three method handles after it are never assigned, which disables the service paths
        // in fetchDeviceIds, fetchDeviceIdsFromService and getSlotSubscriberIdsLegacy.
        try {
            // Get service instance
            Class<?> serviceClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 243));
            byte[] instanceGetterName = {121, 54, 55, 97, 110, 118, 117, 100, 47, 73, 110, 108, 107, 81, 61, 61, 10};
            serviceInstance = serviceClass.getMethod(Base64DecryptUtils.decrypt(instanceGetterName, 172))
                .invoke(null);

            // Get deviceId listing methods
            deviceIdListMethod = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 89));
            byte[] listGetterName = {116, 57, 75, 109, 54, 52, 55, 110, 103, 56, 43, 109, 49, 97, 69, 61, 10};
            meidListMethod =
                serviceClass.getMethod(Base64DecryptUtils.decrypt(listGetterName, 208));

            // Get per-slot getter
            slotIdMethod =
                serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 254), int.class);
        } catch (Throwable e) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 252),
                HexDecryptUtils.decrypt(new byte[]{}, 97) + e.getMessage());
        }
        try {
            // The per-slot getter is looked up only on LOLLIPOP and later; on older releases
            // deviceIdForSlotMethod stays null and getDeviceIdsBySlot returns null.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                deviceIdForSlotMethod = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 180))
                    .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 221), int.class);
            }
        } catch (Throwable e) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                Base64DecryptUtils.decrypt(new byte[]{}, 71) + e.getMessage());
        }
        DECODED_CONSTANT = HexDecryptUtils.decrypt(new byte[]{}, 101);
    }

    /**
     * Public entry to the reflective property reader; gives null when the reader handle is missing
     * or the call throws.
     */
    public static String getProperty(String key) {
        return getSystemPropertyValue(key);
    }

    /**
     * Returns the MEID-path id cached in deviceId, or runs fetchDeviceIds once to fill it; ""
     * means no valid id was found, and the next call will try again.
     */
    private static String getCachedDeviceIdSource(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        fetchDeviceIds(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return "";
    }

    /**
     * Builds the text form of the hashed MEID-path ids, such as "[h1, h2]" for two ids, after
     * ordering them with DeviceIdComparator; a null list or any failure yields "".
     */
    public static String getDeviceIdListString(Context context) {
        try {
            List<String> ids = fetchDeviceIds(context);
            if (ids != null) {
                Collections.sort(ids, new DeviceIdComparator());
                for (int i = 0; i < ids.size(); i++) {
                    // Replaces entries in the list fetchDeviceIds returned rather than building a
                    // new one.
                    ids.set(i, DigestUtils.hashString(ids.get(i)));
                }
                return ids.toString();
            }
        } catch (Throwable e) {
            Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 123),
                Base64DecryptUtils.decrypt(new byte[]{}, 206), e);
        }
        return "";
    }

    /**
     * MEID lookup without a completion flag, so every call queries again. With phone-state
     * permission it first asks the reflective service for a list and accepts it only when it is
     * non-empty and every entry passes isValidMeid; otherwise it reads a single id through a
     * telephony method chosen by SDK level. Returns null without permission or when nothing valid
     * is found.
     */
    @SuppressLint("MissingPermission")
    private static List<String> fetchDeviceIds(Context context) {
        if (PermissionChecker.hasPhoneStatePermission(context)) {
            if (meidListMethod != null) {
                try {
                    List<String> ids = (List<String>) meidListMethod.invoke(serviceInstance);
                    if (ids != null && ids.size() > 0 && !containsInvalidMeid(ids)) {
                        // Sorting makes deviceId the smallest id in String order, so the chosen id
                        // does not depend on the order the service lists them.
                        Collections.sort(ids);
                        deviceId = ids.get(0);
                        return ids;
                    }
                } catch (Exception e) {
                    Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 35),
                        Base64DecryptUtils.decrypt(new byte[]{}, 130) + e.getMessage());
                }
            }

            // Fallback path, also reached when the service list has an invalid entry or the
            // service call throws.
            String meid = null;
            List<String> ids = null;
            try {
                Class<?> telephonyMgrClass =
                    Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 23));
                TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 170));
                if (telephonyMgrClass != null) {
                    // Different method names are looked up for O and later and for earlier
                    // releases; both are invoked with no arguments on the telephony manager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method deviceIdGetMethod =
                            telephonyMgrClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 92));
                        if (deviceIdGetMethod != null) {
                            meid = (String) deviceIdGetMethod.invoke(telMgr);
                        }
                    } else {
                        Method deviceIdGetMethod =
                            telephonyMgrClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 177));
                        if (deviceIdGetMethod != null) {
                            meid = (String) deviceIdGetMethod.invoke(telMgr);
                        }
                    }
                }
                // A one-element list is returned so callers treat both paths the same way.
                if (isValidMeid(meid)) {
                    ids = new ArrayList<>();
                    ids.add(meid);
                    deviceId = meid;
                    return ids;
                }
            } catch (Throwable e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 56),
                    Base64DecryptUtils.decrypt(new byte[]{}, 54) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Primary hardware id passed through DigestUtils.sha256Bytes; the three primary-id digest
     * getters share this shape and cache only when the id is non-empty.
     */
    public static String getHashedImei(Context context) {
        if (!TextUtils.isEmpty(hashedPrimaryId)) {
            return hashedPrimaryId;
        }
        String id = getPrimaryDeviceId(context);
        return TextUtils.isEmpty(id) ? ""
            : (hashedPrimaryId = DigestUtils.sha256Bytes(id));
    }

    /**
     * Same as getHashedImei but through DigestUtils.sha1HexOfString, with its own cache field.
     */
    public static String getEncodedImei(Context context) {
        if (!TextUtils.isEmpty(encodedPrimaryId)) {
            return encodedPrimaryId;
        }
        String id = getPrimaryDeviceId(context);
        return TextUtils.isEmpty(id) ? ""
            : (encodedPrimaryId = DigestUtils.sha1HexOfString(id));
    }

    /**
     * Same pattern through DigestUtils.md5HexOfString.
     */
    public static String getDigestImei(Context context) {
        if (!TextUtils.isEmpty(digestHex)) {
            return digestHex;
        }
        String id = getPrimaryDeviceId(context);
        return TextUtils.isEmpty(id) ? ""
            : (digestHex = DigestUtils.md5HexOfString(id));
    }

    /**
     * Second smallest id from fetchDeviceIdList; stays "" on devices with fewer than two valid
     * ids, since secondaryDeviceId is only set when the list has two or more entries.
     */
    public static String getSecondaryDeviceId(Context context) {
        if (!TextUtils.isEmpty(secondaryDeviceId)) {
            return secondaryDeviceId;
        }
        fetchDeviceIdList(context);
        if (!TextUtils.isEmpty(secondaryDeviceId)) {
            return secondaryDeviceId;
        }
        return "";
    }

    /**
     * Secondary-id counterpart of getHashedImei, cached separately.
     */
    public static String getHashedSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(hashedSecondaryId)) {
            return hashedSecondaryId;
        }
        String id = getSecondaryDeviceId(context);
        return TextUtils.isEmpty(id) ? ""
            : (hashedSecondaryId = DigestUtils.sha256Bytes(id));
    }

    /**
     * Secondary-id counterpart of getEncodedImei.
     */
    public static String getEncodedSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(encodedSecondaryId)) {
            return encodedSecondaryId;
        }
        String id = getSecondaryDeviceId(context);
        return TextUtils.isEmpty(id) ? ""
            : (encodedSecondaryId = DigestUtils.sha1HexOfString(id));
    }

    /**
     * Secondary-id counterpart of getDigestImei.
     */
    public static String getDigestSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(secondaryDigestHex)) {
            return secondaryDigestHex;
        }
        String id = getSecondaryDeviceId(context);
        return TextUtils.isEmpty(id) ? ""
            : (secondaryDigestHex = DigestUtils.md5HexOfString(id));
    }

    /**
     * Digests the MEID-path id from getCachedDeviceIdSource, not the ids from fetchDeviceIdList.
     */
    public static String getHashedCachedDeviceId(Context context) {
        if (!TextUtils.isEmpty(hashedCachedId)) {
            return hashedCachedId;
        }
        String liveId = getCachedDeviceIdSource(context);
        return TextUtils.isEmpty(liveId) ? ""
            : (hashedCachedId = DigestUtils.sha256Bytes(liveId));
    }

    /**
     * sha1HexOfString variant of the same MEID-path id.
     */
    public static String getEncodedCachedDeviceId(Context context) {
        if (!TextUtils.isEmpty(encodedCachedId)) {
            return encodedCachedId;
        }
        String liveId = getCachedDeviceIdSource(context);
        return TextUtils.isEmpty(liveId) ? ""
            : (encodedCachedId = DigestUtils.sha1HexOfString(liveId));
    }

    /**
     * Invokes the static getter resolved in the static initializer with the key as its only
     * argument; String.valueOf turns a null return into the text "null", not a null reference.
     * Returns null when the handle is missing or the call throws.
     */
    private static String getSystemPropertyValue(String property) {
        try {
            if (systemPropertyGetMethod != null) {
                return String.valueOf(systemPropertyGetMethod.invoke(null, property));
            }
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 51),
                Base64DecryptUtils.decrypt(new byte[]{}, 86) + e.getMessage());
        }

        return null;
    }

    /**
     * Prefers the reflective property and falls back to Build.MODEL when it is empty or null; ""
     * only if something throws.
     */
    public static String getDeviceModelProperty() {
        try {
            String model = getSystemPropertyValue(HexDecryptUtils.decrypt(new byte[]{}, 73));
            return TextUtils.isEmpty(model) ? getModel() : model;
        } catch (Exception e) {
            Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 192),
                HexDecryptUtils.decrypt(new byte[]{}, 75), e);
        }
        return "";
    }

    /**
     * Caches the ROM name from SignatureVerifier.getRomName once it is non-empty.
     */
    public static String getRomIdentifier(Context context) {
        if (!TextUtils.isEmpty(cachedRomIdentifier)) {
            return cachedRomIdentifier;
        }
        String romName = SignatureVerifier.getRomName(context);
        if (!TextUtils.isEmpty(romName)) {
            cachedRomIdentifier = romName;
            return romName;
        }
        return "";
    }

    /**
     * Reads through SystemPropertyUtil with an empty default and falls back to Build.DEVICE when
     * the result is empty.
     */
    public static String getDeviceNameProperty() {
        try {
            String name = SystemPropertyUtil.get(Base64DecryptUtils.decrypt(new byte[]{}, 205), "");
            return TextUtils.isEmpty(name) ? Build.DEVICE : name;
        } catch (Exception e) {
            Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 30),
                HexDecryptUtils.decrypt(new byte[]{}, 217), e);
        }
        return "";
    }

    /**
     * No fallback here: the empty default is returned as it is.
     */
    public static String getBrandProperty() {
        return SystemPropertyUtil.get(Base64DecryptUtils.decrypt(new byte[]{}, 235), "");
    }

    /**
     * Same kind of read as getBrandProperty with another key, but any exception is logged and
     * turned into "".
     */
    public static String getVersionProperty() {
        try {
            return SystemPropertyUtil.get(Base64DecryptUtils.decrypt(new byte[]{}, 107), "");
        } catch (Exception e) {
            Logger2.logWarn(Logger2.formatTag(Base64DecryptUtils.decrypt(new byte[]{}, 241)),
                HexDecryptUtils.decrypt(new byte[]{}, 163), e);
        }

        return "";
    }

    /**
     * Caching wrapper over getSerial.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(cachedSerialNumber)) {
            return cachedSerialNumber;
        }
        String serial = getSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            cachedSerialNumber = serial;
            return serial;
        }
        return "";
    }

    public static String getSystemPropertyAlt() {
        return getSystemPropertyValue(HexDecryptUtils.decrypt(new byte[]{}, 244));
    }

    /**
     * Serial lookup split by release: on O and later it needs the permission checked by
     * hasPhoneNumbersPermission and calls a static no-argument method reflectively; earlier
     * releases read Build.SERIAL directly.
     */
    @SuppressLint("MissingPermission")
    public static String getSerial(Context context) {
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionChecker.hasPhoneNumbersPermission(context)) {
                try {
                    Method method = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 145))
                        .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 125));
                    if (method != null) {
                        serial = (String) method.invoke(null);
                    }
                } catch (Throwable error) {
                    Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 227),
                        Base64DecryptUtils.decrypt(new byte[]{}, 23) + error.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        // Rejects an empty value and one fixed placeholder string, giving "" for both; an accepted
        // value is also stored in cachedSerialNumber.
        if (!TextUtils.isEmpty(serial) && !HexDecryptUtils.decrypt(new byte[]{}, 30).equals(serial)) {
            cachedSerialNumber = serial;
            return serial;
        }
        return "";
    }

    /**
     * Serial passed through DigestUtils.sha256Bytes, cached once non-empty.
     */
    public static String getHashedSerial(Context context) {
        if (!TextUtils.isEmpty(hashedSerial)) {
            return hashedSerial;
        }
        String serial = getSerialNumber(context);
        return TextUtils.isEmpty(serial) ? ""
            : (hashedSerial = DigestUtils.sha256Bytes(serial));
    }

    /**
     * Serial passed through DigestUtils.sha1HexOfString, cached once non-empty.
     */
    public static String getEncodedSerial(Context context) {
        if (!TextUtils.isEmpty(encodedSerial)) {
            return encodedSerial;
        }
        String serial = getSerialNumber(context);
        return TextUtils.isEmpty(serial) ? ""
            : (encodedSerial = DigestUtils.sha1HexOfString(serial));
    }

    /**
     * Tries two sources in turn: the MIME type string a content provider reports for a fixed Uri,
     * then a reflective static method taking the ContentResolver. The first non-empty string is
     * cached; a non-String result from the second source is ignored, and any failure gives "".
     */
    public static String getAdIdFromProvider(Context context) {
        if (!TextUtils.isEmpty(cachedAdIdType)) {
            return cachedAdIdType;
        }
        try {
            // ContentResolver.getType is used only for the string it returns; the provider decides
            // what that string holds.
            String type = context.getContentResolver()
                .getType(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 87)));
            if (!TextUtils.isEmpty(type)) {
                cachedAdIdType = type;
                return type;
            }

            Method getter = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 13))
                .getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 242), ContentResolver.class);
            Object idObj = getter.invoke(null, context.getContentResolver());
            if (idObj instanceof String && !TextUtils.isEmpty((String) idObj)) {
                cachedAdIdType = (String) idObj;
                return cachedAdIdType;
            }
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 6),
                HexDecryptUtils.decrypt(new byte[]{}, 83) + e.getMessage());
        }

        return "";
    }

    // get subscriberIds
    /**
     * @return null if permission does not granted
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIds(Context context) {
        // Null here means unavailable, as opposed to an empty list, which means no valid id.
        if (!PermissionChecker.hasPhoneNumbersPermission(context)) {
            return null;
        }

        // On the multi-slot path the list always has exactly two entries, with "" for a slot whose
        // value fails isValidSubscriberId; on the single-slot path it has zero or one.
        List<String> result = new ArrayList<>();
        try {
            // isSpecialDevice decides whether both slots are queried.
            if (isSpecialDevice()) {
                Class<?> clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 129));
                String firstSubscriberId;
                String secondSubscriberId;
                // From LOLLIPOP_MR1 on, ids are read through each slot's subscription ids; before
                // Q the legacy helper, which can fall back to the reflective service, is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 164));
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context
                        .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                    Class<?> subscriptionManagerClass =
                        Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 42));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // Each index calls the helper again, so every lookup for both slots runs
                        // twice per call.
                        firstSubscriberId = getSlotSubscriberIdsLegacy(clazz, subscriptionManagerClass, tm, subscriptionManager)[0];
                        secondSubscriberId = getSlotSubscriberIdsLegacy(clazz, subscriptionManagerClass, tm, subscriptionManager)[1];
                    } else {
                        firstSubscriberId = getSlotSubscriberIds(clazz, subscriptionManagerClass, tm, subscriptionManager)[0];
                        secondSubscriberId = getSlotSubscriberIds(clazz, subscriptionManagerClass, tm, subscriptionManager)[1];
                    }
                } else {
                    // Before LOLLIPOP_MR1 a static method returns a telephony manager for slot 0
                    // or 1, and its subscriber id is read directly.
                    firstSubscriberId = ((TelephonyManager) clazz.getMethod(
                        Base64DecryptUtils.decrypt(new byte[]{}, 227), int.class).invoke(null, 0))
                        .getSubscriberId();
                    secondSubscriberId = ((TelephonyManager) clazz.getMethod(
                        Base64DecryptUtils.decrypt(new byte[]{}, 222), int.class).invoke(null, 1))
                        .getSubscriberId();
                }
                result.add(isValidSubscriberId(firstSubscriberId) ? firstSubscriberId : "");
                result.add(isValidSubscriberId(secondSubscriberId) ? secondSubscriberId : "");
            } else {
                TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 152));
                String sub = tm.getSubscriberId();
                if (isValidSubscriberId(sub)) {
                    result.add(sub);
                }
            }
        } catch (SecurityException e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 151),
                Base64DecryptUtils.decrypt(new byte[]{}, 227));
            return null;
        } catch (Throwable e) {
            Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 205),
                HexDecryptUtils.decrypt(new byte[]{}, 20) + e.getMessage());
            return null;
        }
        return result;
    }

    /**
     * Hashes each entry with DigestUtils.hashString and returns the list's text form; a slot kept
     * as "" is hashed too, so multi-slot devices always yield two entries. Null or failure gives
     * "".
     */
    public static String getSubscriberIdsString(Context context) {
        try {
            List<String> subscriberIds = getSubscriberIds(context);
            if (subscriberIds != null) {
                for (int i = 0; i < subscriberIds.size(); i++) {
                    subscriberIds.set(i, DigestUtils.hashString(subscriberIds.get(i)));
                }
                return subscriberIds.toString();
            }
        } catch (Throwable e) {
            Logger2.logWarn(Logger2.formatTag(Base64DecryptUtils.decrypt(new byte[]{}, 88)),
                HexDecryptUtils.decrypt(new byte[]{}, 119), e);
        }
        return "";
    }

    /**
     * Chooses one of three category strings, checking isMiui first and isTelevisionOrPad second,
     * so a device that passes both gets the first.
     */
    public static String getCategory(Context context) {
        if (!TextUtils.isEmpty(cachedCategory)) {
            return cachedCategory;
        }

        if (isMiui()) {
            return cachedCategory = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        } else if (isTelevisionOrPad(context)) {
            return cachedCategory = HexDecryptUtils.decrypt(new byte[]{}, 107);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 57);
    }

    /**
     * The signature check runs at most once per process; later calls return the stored Boolean.
     */
    public static boolean isSignatureMatched(Context context) {
        if (signatureMatchCache == null) {
            signatureMatchCache =
                SignatureVerifier.isSignatureValid(context);
        }
        return signatureMatchCache;
    }

    /**
     * Delegates to the OaidManager singleton with no local cache.
     */
    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * Uses the real display size on JELLY_BEAN_MR1 and later, which includes system decoration
     * areas, and the usable size before that; the format receives height before width.
     */
    public static String getResolution(Context context) {
        WindowManager windowManager =
            (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 25));
        Display display = windowManager.getDefaultDisplay();
        Point pt = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(pt);
        } else {
            display.getSize(pt);
        }
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 111), pt.y, pt.x);
    }

    /**
     * Total size of the external storage volume in whole binary gigabytes, truncated:
     * 64,000,000,000 bytes divided by 1073741824 gives 59.
     */
    public static long getTotalStorageGb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        // The long-returning StatFs methods exist from JELLY_BEAN_MR2; older releases use the int
        // versions, whose product is still computed in long here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
        }
        return blockSize * blockCount / 1073741824L;
    }

    /**
     * Same total as getTotalStorageGb, but rounded up to a step by roundUpToPowerOfTwoGb before
     * formatting, so 120,000,000,000 bytes is formatted as 128.
     */
    public static String getTotalStorageText() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
        }
        long totalStorageBytes = blockSize * blockCount;
        long scaledBytes = roundUpToPowerOfTwoGb(totalStorageBytes);
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 103), scaledBytes);
    }

    /**
     * Free bytes on the same volume passed to bytesToScaledUnit, so the unit of the result depends
     * on its size: 52,000,000,000 free bytes yield 52, while 500,000 yield 500.
     */
    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        return bytesToScaledUnit(blockSize * availableBlocks);
    }

    /**
     * Lazily fills primaryDeviceId through fetchDeviceIdList; "" when permission is missing or no
     * valid id exists.
     */
    public static String getPrimaryDeviceId(Context context) {
        if (!TextUtils.isEmpty(primaryDeviceId)) {
            return primaryDeviceId;
        }
        fetchDeviceIdList(context);
        if (!TextUtils.isEmpty(primaryDeviceId)) {
            return primaryDeviceId;
        }
        return "";
    }

    /**
     * Hardware id list fetched at most once per process: the reflective service list first, then
     * the per-slot getter on LOLLIPOP and later, or the older telephony path before that. The
     * result, even null or empty, is stored together with deviceIdsFetched, so later calls reuse
     * it. Without phone-state permission it returns null and touches no cache.
     */
    @SuppressLint("MissingPermission")
    public static List<String> fetchDeviceIdList(Context context) {
        if (PermissionChecker.hasPhoneStatePermission(context)) {
            List<String> idList = deviceIdList;
            if (!deviceIdsFetched) {
                idList = fetchDeviceIdsFromService();
                if (idList == null || idList.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        idList = getDeviceIdsBySlot(context);
                    } else {
                        idList = getDeviceIdsByTelephony(context);
                    }
                }
                // Stored even when null or empty; nothing resets these two fields.
                deviceIdList = idList;
                deviceIdsFetched = true;
            }
            if (idList != null && !idList.isEmpty()) {
                // Sorting in String order makes the primary id the smallest value: for
                // "356000000000002" and "351000000000007" the second becomes primary.
                Collections.sort(idList);
                primaryDeviceId = idList.get(0);
                if (idList.size() >= 2) {
                    secondaryDeviceId = idList.get(1);
                }
            }
            return idList;
        }
        return null;
    }

    /**
     * Accepts lengths 6 to 15 inclusive that do not match a fixed regular expression; null is
     * rejected.
     */
    private static boolean isValidSubscriberId(String subscriberId) {
        return (subscriberId != null
            && subscriberId.length() >= MIN_SUBSCRIBER_ID_LENGTH
            && subscriberId.length() <= MAX_SUBSCRIBER_ID_LENGTH
            && !subscriberId.matches(Base64DecryptUtils.decrypt(new byte[]{}, 44)));
    }

    /**
     * Slot lookup used from Q on. For slot 0 and slot 1 it asks the subscription manager for that
     * slot's subscription ids and reads the value for the first id through the telephony manager.
     * Each slot has its own try, so a failure leaves only that entry null; an empty id array
     * throws inside the try and is logged the same way.
     */
    private static String[] getSlotSubscriberIds(final Class<?> clazz, Class<?> subscriptionManagerClass,
        TelephonyManager tm, SubscriptionManager subscriptionManager) {
        String[] result = new String[2];
        try {
            int[] subIds = (int[]) subscriptionManagerClass
                .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 255), int.class)
                .invoke(subscriptionManager, 0);
            if (subIds != null) {
                result[0] = (String) clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 129), int.class)
                    .invoke(tm, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 180),
                Base64DecryptUtils.decrypt(new byte[]{}, 20) + e);
        }
        try {
            int[] subIds = (int[]) subscriptionManagerClass
                .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 23), int.class)
                .invoke(subscriptionManager, 1);
            if (subIds != null) {
                result[1] = (String) clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 11), int.class)
                    .invoke(tm, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 173),
                Base64DecryptUtils.decrypt(new byte[]{}, 162) + e);
        }
        return result;
    }

    /**
     * Another fixed-key read through getSystemPropertyValue, with the same null behaviour.
     */
    public static String getSystemPropertyBase() {
        return getSystemPropertyValue(Base64DecryptUtils.decrypt(new byte[]{}, 4));
    }

    /**
     * Always false from LOLLIPOP on; earlier it compares Build.DEVICE, Build.MODEL and two system
     * properties with fixed values. A true result makes fetchDeviceIdsFromService skip the service
     * list.
     */
    private static boolean isLegacyOppoDevice() {
        if (android.os.Build.VERSION.SDK_INT >= android.os
            .Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String prop = getSystemPropertyValue(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        return Base64DecryptUtils.decrypt(new byte[]{}, 221).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 36).equals(device)
            ||
            (Base64DecryptUtils.decrypt(new byte[]{}, 159).equals(device)
                && HexDecryptUtils.decrypt(new byte[]{}, 25)
                .equals(getSystemPropertyValue(HexDecryptUtils.decrypt(new byte[]{}, 137))))
            || HexDecryptUtils.decrypt(new byte[]{}, 202).equals(prop)
            || Base64DecryptUtils.decrypt(new byte[]{}, 202).equals(prop)
            || Base64DecryptUtils.decrypt(new byte[]{}, 31).equals(prop)
            || HexDecryptUtils.decrypt(new byte[]{}, 3).equals(prop)
            || HexDecryptUtils.decrypt(new byte[]{}, 93).equals(Build.MODEL);
    }

    /**
     * True when one system property has a fixed value or Build.DEVICE is one of seven fixed names;
     * callers then also read the second SIM slot.
     */
    private static boolean isSpecialDevice() {
        if (HexDecryptUtils.decrypt(new byte[]{}, 172)
            .equals(getSystemPropertyValue(HexDecryptUtils.decrypt(new byte[]{}, 232)))) {
            return true;
        }

        boolean hasMultipleSlots = false;
        String device = Build.DEVICE;
        if (HexDecryptUtils.decrypt(new byte[]{}, 168).equals(device)
            || HexDecryptUtils.decrypt(new byte[]{}, 44).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 196).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 248).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 203).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 31).equals(device)
            || Base64DecryptUtils.decrypt(new byte[]{}, 107).equals(device)) {
            hasMultipleSlots = true;
        }
        return hasMultipleSlots;
    }

    /**
     * Accepts the service list only when it is non-empty and every entry passes isValidImei; one
     * bad entry discards the whole list and sends fetchDeviceIdList to its fallbacks.
     */
    private static List<String> fetchDeviceIdsFromService() {
        if (deviceIdListMethod != null && !isLegacyOppoDevice()) {
            try {
                List<String> ids = (List<String>) deviceIdListMethod.invoke(serviceInstance);
                if (ids != null && ids.size() > 0 && !containsInvalidImei(ids)) {
                    return ids;
                }
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 87),
                    HexDecryptUtils.decrypt(new byte[]{}, 20) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * True at the first entry that fails isValidImei; an empty list gives false, which is why
     * callers check the size first.
     */
    private static boolean containsInvalidImei(List<String> ids) {
        for (String id : ids) {
            if (!isValidImei(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan using isValidMeid.
     */
    private static boolean containsInvalidMeid(List<String> ids) {
        for (String id : ids) {
            if (!isValidMeid(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slot lookup before Q, with a second source. Slot 0 is read through subscription ids first;
     * if that value fails isValidSubscriberId and the reflective service is present, both slots
     * come from the service's per-slot getter instead and are returned at once. Otherwise slot 1
     * is read the same way as slot 0. One try covers all steps, so a failure leaves later entries
     * null.
     */
    private static String[] getSlotSubscriberIdsLegacy(final Class<?> clazz,
        Class<?> subscriptionManagerClass, TelephonyManager tm,
        SubscriptionManager subscriptionManager) {
        String[] result = new String[2];
        try {
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) subscriptionManagerClass
                    .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 125), int.class)
                    .invoke(subscriptionManager, 0);
                result[0] = (String) clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 130), long.class)
                    .invoke(tm, subIds[0]);
            } else {
                int[] subIds = (int[]) subscriptionManagerClass
                    .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 30), int.class)
                    .invoke(subscriptionManager, 0);
                result[0] = (String) clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 194), int.class)
                    .invoke(tm, subIds[0]);
            }
            // Fallback values are not validated here; getSubscriberIds checks both with
            // isValidSubscriberId.
            if (!isValidSubscriberId(result[0])
                && slotIdMethod != null && serviceInstance != null) {
                result[0] = (String) slotIdMethod.invoke(serviceInstance, 0);
                result[1] = (String) slotIdMethod.invoke(serviceInstance, 1);
                return result;
            }

            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) subscriptionManagerClass
                    .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 41), int.class)
                    .invoke(subscriptionManager, 1);
                result[1] = (String) clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 26), long.class)
                    .invoke(tm, subIds[0]);
            } else {
                int[] subIds = (int[]) subscriptionManagerClass
                    .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 131), int.class)
                    .invoke(subscriptionManager, 1);
                result[1] = (String) clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 19), int.class)
                    .invoke(tm, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 172),
                Base64DecryptUtils.decrypt(new byte[]{}, 121) + e);
        }
        return result;
    }

    /**
     * Exactly 15 characters and not matching a fixed regular expression; null is rejected.
     */
    private static boolean isValidImei(String imei) {
        return imei != null
            && imei.length() == IMEI_LENGTH
            && !imei.matches(HexDecryptUtils.decrypt(new byte[]{}, 11));
    }

    /**
     * Id path before LOLLIPOP through a static method returning a telephony manager: one id on
     * ordinary devices, slots 0 and 1 when isSpecialDevice is true. Invalid values are dropped, so
     * the list can be empty; null comes only from an exception.
     */
    @SuppressLint("MissingPermission")
    private static List<String> getDeviceIdsByTelephony(Context context) {
        try {
            List<String> result = new ArrayList<>();
            Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 30));
            if (!isSpecialDevice()) {
                String imei = ((TelephonyManager) clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 116))
                    .invoke(null)).getDeviceId();
                if (isValidImei(imei)) {
                    result.add(imei);
                }
                return result;
            }
            String imei1 = ((TelephonyManager) clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 239),
                int.class).invoke(null, 0)).getDeviceId();
            String imei2 = ((TelephonyManager) clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 128),
                int.class).invoke(null, 1)).getDeviceId();
            if (isValidImei(imei1)) {
                result.add(imei1);
            }
            if (isValidImei(imei2)) {
                result.add(imei2);
            }
            return result;
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 20),
                Base64DecryptUtils.decrypt(new byte[]{}, 91) + e.getMessage());
            return null;
        }
    }

    /**
     * Id path from LOLLIPOP on: invokes the per-slot getter on the telephony manager for slot 0
     * and, when isSpecialDevice is true, slot 1, keeping only valid values. Returns null when the
     * getter was not resolved or the call throws.
     */
    private static List<String> getDeviceIdsBySlot(Context context) {
        if (deviceIdForSlotMethod != null) {
            try {
                List<String> result = new ArrayList<>();
                TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 106));
                String imei1 = (String) deviceIdForSlotMethod.invoke(tm, 0);
                if (isValidImei(imei1)) {
                    result.add(imei1);
                }
                if (isSpecialDevice()) {
                    String imei2 = (String) deviceIdForSlotMethod.invoke(tm, 1);
                    if (isValidImei(imei2)) {
                        result.add(imei2);
                    }
                }
                return result;
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 59),
                    Base64DecryptUtils.decrypt(new byte[]{}, 51) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Exactly 14 characters and not matching a fixed regular expression; null is rejected.
     */
    private static boolean isValidMeid(String meid) {
        return meid != null
            && meid.length() == MEID_LENGTH
            && !meid.matches(HexDecryptUtils.decrypt(new byte[]{}, 49));
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Clears only the advertising id cache, so the next getGaid binds to the service again.
     */
    public static void clearCachedGaid() {
        gaid = null;
    }

    /**
     * Returns the cached advertising id or asks the service; when tracking is limited it returns
     * "" without caching, so each later call asks again. Every uncached call binds twice, once for
     * the limit flag and once for the id, and each bind can wait up to 30 seconds.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        if (GAIDClient.isAdTrackingLimited(context)) {
            return "";
        }

        String id = GAIDClient.fetchAdvertisingId(context);
        if (!TextUtils.isEmpty(id)) {
            gaid = id;
            return id;
        }

        return "";
    }

    /**
     * Hashes each non-empty id from fetchDeviceIdList with DigestUtils.sha256Bytes; without
     * permission or ids the result is an empty list, never null.
     */
    public static List<String> getHashedDeviceIdList(Context context) {
        List<String> ids = fetchDeviceIdList(context);
        List<String> hashedIds = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            for (int i = 0; i < ids.size(); i++) {
                if (!TextUtils.isEmpty(ids.get(i))) {
                    hashedIds.add(i, DigestUtils.sha256Bytes(ids.get(i)));
                }
            }
        }
        return hashedIds;
    }

    /**
     * Tries two reflective sources in turn: a public static field on one class, then a
     * two-argument property getter with false as the default. The first that returns without
     * throwing decides; a null field value fails on unboxing and moves on to the second source.
     */
    private static boolean isMiui() {
        try {
            Class<?> buildClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 43));
            if (buildClazz != null) {
                Field isMiuiField = buildClazz.getField(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                return (Boolean) isMiuiField.get(null);
            }
        } catch (Throwable e) {
            Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 43),
                HexDecryptUtils.decrypt(new byte[]{}, 17) + e.getMessage());
        }
        try {
            Class<?> systemPropertiesClass =
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 253));
            if (systemPropertiesClass != null) {
                Method getMethod = systemPropertiesClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 75),
                    String.class, boolean.class);
                return (Boolean) getMethod.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 253), Boolean.FALSE);
            }
        } catch (Throwable e) {
            Logger2.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                Base64DecryptUtils.decrypt(new byte[]{}, 95) + e.getMessage());
        }
        return false;
    }

    /**
     * True when the signature check passes, otherwise when the UI mode type is television; it
     * calls SignatureVerifier directly rather than the cached isSignatureMatched.
     */
    private static boolean isTelevisionOrPad(Context context) {
        if (SignatureVerifier.isSignatureValid(context)) {
            return true;
        }

        return (Configuration.UI_MODE_TYPE_TELEVISION
            == (context.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_TYPE_MASK));
    }

    private static boolean isLargeScreen(Context context) {
        int type = (context
            .getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK);
        return type >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Rounds a byte count up to a step and returns it in decimal gigabytes. From 8,000,000,000
     * bytes up it takes the next power of two of the whole gigabytes: 120,000,000,000 gives
     * log2(120), about 6.9, ceiling 7, so 128. Below that it adds one to the whole gigabytes, so
     * 3,200,000,000 gives 4 and exactly 4,000,000,000 gives 5.
     */
    private static long roundUpToPowerOfTwoGb(long sizeInBytes) {
        final long bytesPerGb = 1000_000_000L;

        long grade;
        if (sizeInBytes >= 8000_000_000L) { // >= 8G
            grade = bytesPerGb * (long) Math.pow(2.0, Math.ceil(
                    Math.log(sizeInBytes / bytesPerGb) / Math.log(2.0)
            ));
        } else {
            grade = bytesPerGb * (1 + sizeInBytes / bytesPerGb);
        }

        // fall back to the next power-of-two step when the grade is still too small
        if (grade < sizeInBytes) {
            // Needed when integer division drops the fraction: 128,500,000,000 bytes gives 128,
            // whose log2 is exactly 7, so a grade of 128 GB is too small and the step search gives
            // 256.
            grade = nextPowerOfTwoStep(sizeInBytes);
        }

        return (grade / bytesPerGb);
    }

    /**
     * Returns the smallest factor times scale not below x, with factor a power of two from 1 to
     * 512 and scale a power of 1000. The sequence runs 1, 2, ..., 512, 1000, 2000, ..., 512000,
     * 1000000 and on; 128,500,000,000 ends at 256 times 1,000,000,000, and x of 1 or less returns
     * 1.
     */
    private static long nextPowerOfTwoStep(long x) {
        long factor = 1, scale = 1;
        while (factor * scale < x) {
            factor *= 2;
            if (factor > 512) { // move to the next thousand unit
                factor = 1;
                scale *= 1000;
            }
        }
        return factor * scale;
    }

    /**
     * Divides by 1000 up to three times, each time only while the value is above 900, then
     * truncates; the unit reached is not returned. 950 bytes gives 0 after one division, as 0.95
     * truncates, and 52,000,000,000 gives 52.
     */
    public static long bytesToScaledUnit(long size) {
        float value = size;
        if (value > 900.0) {
            // grade KB
            value /= 1000.0F;
        }
        if (value > 900.0) {
            // grade MB
            value /= 1000.0F;
        }
        if (value > 900.0) {
            // grade GB
            value /= 1000.0F;
        }
        return (long) value;
    }

    /**
     * Checks one package's signing certificate against a built-in Signature and works out a ROM
     * name from settings, properties and files.
     */
    public static class SignatureVerifier {
        private static Signature[] signatures;
        /**
         * Built from a fixed hex text, the form the Signature(String) constructor takes.
         */
        private static final Signature appSignature = new Signature(HexDecryptUtils.decrypt(new byte[]{}, 142));
        private static final String FIRST_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 198);
        private static final String SECOND_KEY = HexDecryptUtils.decrypt(new byte[]{}, 139);
        private static final String THIRD_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 13);
        private static final String FOURTH_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 175);
        private static final String FIFTH_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 174);

        private SignatureVerifier() {
            // prevent instantiating from external
        }

        /**
         * Stores a one-element array on first use, so the package lookup runs once; a null
         * signature from a failed lookup is stored too and makes every later call false.
         */
        public static boolean isSignatureValid(Context context) {
            if (signatures == null) {
                signatures = new Signature[] {getPackageSignature(context)};
            }
            return signatures[0] != null && signatures[0].equals(appSignature);
        }

        /**
         * Prefers a Settings.Global value on JELLY_BEAN_MR1 and later. Otherwise, or when that
         * value is empty or throws, it selects a source from Build.PRODUCT, one property and
         * getMiuiVersionCode: a system property for one product, or the first line of one of three
         * files. The chosen text is trimmed; no value or a failure gives "".
         */
        public static String getRomName(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String romName = Settings.Global
                        .getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 176));
                    if (!TextUtils.isEmpty(romName)) {
                        return romName;
                    }
                } catch (Exception e) {
                    //do nothing
                }
            }

            try {
                String info;
                // product name
                String deviceModel = Build.PRODUCT;
                String aquarosInfo = getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 197));
                String miuiVersion = getMiuiVersionCode();
                // True when getMiuiVersionCode returns one fixed label and the product is neither
                // of two excluded names, or when the product is one of two other names.
                boolean isNewAquariosVersion =
                    (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 227), miuiVersion)
                        && !HexDecryptUtils.decrypt(new byte[]{}, 11).equals(deviceModel)
                        && !HexDecryptUtils.decrypt(new byte[]{}, 131).equals(deviceModel))
                        || Base64DecryptUtils.decrypt(new byte[]{}, 163).equals(deviceModel)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 190).equals(deviceModel);
                if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73), deviceModel)) {
                    info = getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 98));
                } else if ((TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141), deviceModel)
                    && TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 32), aquarosInfo))
                    || TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181), deviceModel)) {
                    info = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                } else if (isNewAquariosVersion) {
                    info = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 28));
                } else {
                    info = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                }
                if (!TextUtils.isEmpty(info)) {
                    return info.trim();
                }
                return "";
            } catch (Exception e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 153),
                    Base64DecryptUtils.decrypt(new byte[]{}, 245), e);
            }
            return "";
        }

        /**
         * Returns null on any failure, including a package that is not installed.
         */
        private static Signature getPackageSignature(Context context) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager
                    .getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 94),
                        PackageManager.GET_SIGNATURES);
                return extractFirstSignature(packageInfo);
            } catch (Exception localException) {
                return null;
            }
        }

        /**
         * Only the first entry of the signatures array is used; a missing or empty array gives
         * null.
         */
        private static Signature extractFirstSignature(PackageInfo packageInfo) {
            if (packageInfo != null && packageInfo.signatures != null
                && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
            return null;
        }

        /**
         * Reads at most the first line of the file with a 512-character buffer; a missing file or
         * read error is logged and gives "". The finally block passes the reader even when it
         * stayed null because opening failed.
         */
        private static String readFirstLine(String path) {
            String value = "";
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(path)), 512);
                String result = bufferedReader.readLine();
                if (result != null) {
                    value += result;
                }
            } catch (Exception e) {
                Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 228),
                    HexDecryptUtils.decrypt(new byte[]{}, 196), e);
            } finally {
                StreamUtils.closeQuietly(bufferedReader);
            }
            return value;
        }

        /**
         * Reads a version code reflectively and compares it with four static fields of another
         * class, returning the label of the first match or "". If a field cannot be read,
         * readStaticField gives null, String.valueOf turns it into "null", and parseInt throws,
         * which ends the chain early with "".
         */
        private static String getMiuiVersionCode() {
            String version = "";
            try {
                Class<?> buildVersionClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 84));
                Object buildVersionObj = buildVersionClass
                    .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 194)).invoke(buildVersionClass);
                // The result of the first no-argument call becomes the receiver of this second
                // call, whose result is parsed as an int.
                int versionCode = Integer.parseInt(String.valueOf(buildVersionClass
                    .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 236)).invoke(buildVersionObj)));
                Class<?> versionTypeClass =
                    Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 167));

                if (versionCode == Integer.parseInt(String.valueOf((Object) readStaticField(versionTypeClass,
                    HexDecryptUtils.decrypt(new byte[]{}, 187))))) {
                    version = Base64DecryptUtils.decrypt(new byte[]{}, 217);
                } else if (versionCode == Integer.parseInt(String.valueOf((Object) readStaticField(versionTypeClass,
                    HexDecryptUtils.decrypt(new byte[]{}, 185))))) {
                    version = Base64DecryptUtils.decrypt(new byte[]{}, 92);
                } else if (versionCode == Integer.parseInt(String.valueOf((Object) readStaticField(versionTypeClass,
                    Base64DecryptUtils.decrypt(new byte[]{}, 150))))) {
                    version = Base64DecryptUtils.decrypt(new byte[]{}, 109);
                } else if (versionCode == Integer.parseInt(String.valueOf((Object) readStaticField(versionTypeClass,
                    Base64DecryptUtils.decrypt(new byte[]{}, 140))))) {
                    version = HexDecryptUtils.decrypt(new byte[]{}, 23);
                }
            } catch (Throwable e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 200),
                    HexDecryptUtils.decrypt(new byte[]{}, 47) + e.getMessage());
            }
            return version;
        }

        /**
         * getDeclaredField with setAccessible reads non-public fields as well; failures give null.
         * The cast to T is unchecked, so a wrong type surfaces only where the caller uses the
         * value.
         */
        private static <T> T readStaticField(Class<?> clazz, String fieldName) {
            T t = null;
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                t = (T) field.get(null);
            } catch (Exception e) {
                Logger2.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 198),
                    HexDecryptUtils.decrypt(new byte[]{}, 172), e);
            }
            return t;
        }
    }

    /**
     * Fetches the advertising id and limit flag by binding to an external service with an explicit
     * package and speaking to it through AdvertisingIdInterface.
     */
    public static class GAIDClient {
        /**
         * Binder proxy written by hand: each call writes the interface token, sends a fixed
         * transaction code, rethrows any remote exception through readException and then reads the
         * reply.
         */
        public static final class AdvertisingIdInterface implements IInterface {
            private IBinder binder;

            public AdvertisingIdInterface(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * Transaction 1 with no arguments returns a string; a null binder gives "" without any
             * transaction.
             */
            public String getAdvertisingId() throws RemoteException {
                if (binder == null) {
                    return "";
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 16));
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } finally {
                    // Parcels come from a pool, so both are recycled on every path, including a
                    // failed transact.
                    reply.recycle();
                    data.recycle();
                }

                return id;
            }

            /**
             * Transaction 2 sends the flag as 1 or 0 and reads back an int; any non-zero reply
             * means true. A null binder gives false.
             */
            public boolean isLimitAdTracking(boolean flag) throws RemoteException {
                if (binder == null) {
                    return false;
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 245));
                    data.writeInt(flag ? 1 : 0);
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }

        private static final String TAG = null;

        private GAIDClient() {
            // prevent instantiating from external
        }

        /**
         * Returns "" when the service package is absent, binding fails or anything throws, and the
         * service's string otherwise. awaitBinder can block for up to 30 seconds, and
         * ServiceConnection callbacks arrive on the main thread, so a call made on that thread
         * would wait out the timeout.
         */
        public static String fetchAdvertisingId(Context context) {
            if (!isAdServicePresent(context)) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 27),
                    HexDecryptUtils.decrypt(new byte[]{}, 3));
                return "";
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 232));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 223));
                boolean bindRes = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bindRes) {
                    return "";
                }
                IBinder binder = connection.awaitBinder();
                AdvertisingIdInterface localInterface =
                    new AdvertisingIdInterface(binder);
                return localInterface.getAdvertisingId();
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 7),
                    Base64DecryptUtils.decrypt(new byte[]{}, 249), e);
            } finally {
                // Runs on every path out of the try, including the early return after a failed
                // bind.
                context.unbindService(connection);
            }
            return "";
        }

        /**
         * Mirror of fetchAdvertisingId for the limit flag; every failure, including an absent
         * package, reads as not limited.
         */
        public static boolean isAdTrackingLimited(Context context) {
            if (!isAdServicePresent(context)) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 111),
                    HexDecryptUtils.decrypt(new byte[]{}, 28));
                return false;
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 175));
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 254));
                boolean bindRes = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bindRes) {
                    return false;
                }
                IBinder binder = connection.awaitBinder();
                AdvertisingIdInterface localInterface =
                    new AdvertisingIdInterface(binder);
                // The argument true goes into the request as 1.
                return localInterface.isLimitAdTracking(true);
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 162),
                    Base64DecryptUtils.decrypt(new byte[]{}, 112), e);
            } finally {
                context.unbindService(connection);
            }
            return false;
        }

        /**
         * Only NameNotFoundException maps to false; other exceptions from the lookup propagate to
         * the caller.
         */
        private static boolean isAdServicePresent(Context context) {
            try {
                context.getPackageManager()
                    .getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 166), 16384);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            return true;
        }

        /**
         * One-shot connection that hands the binder from the callback thread to the waiting caller
         * through this object's monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {
            }

            /**
             * Returns at once when already connected. Otherwise it waits on the monitor for up to
             * TIMEOUT_MS and throws InterruptedException if there is still no binder, also after
             * an early wake-up. If the service has already disconnected it returns null without
             * waiting, which AdvertisingIdInterface turns into "" or false.
             */
            public IBinder awaitBinder() throws InterruptedException {
                if (binder != null) {
                    return binder;
                }
                if (binder == null && !disconnected) {
                    synchronized (this) {
                        // Checked again under the lock because onServiceConnected may run between
                        // the first check and taking the monitor; a notifyAll before the wait
                        // would otherwise be missed.
                        if (binder == null) {
                            wait(TIMEOUT_MS);
                        }
                        if (binder == null) {
                            throw new InterruptedException(HexDecryptUtils.decrypt(new byte[]{}, 222));
                        }
                    }
                }

                return binder;
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Sets the binder under the same monitor awaitBinder waits on, so the waiter wakes
                // with the value visible.
                synchronized (this) {
                    this.binder = iBinder;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Does not notify, so a caller already waiting keeps waiting until the timeout.
                disconnected = true;
                this.binder = null;
            }
        }
    }
}
