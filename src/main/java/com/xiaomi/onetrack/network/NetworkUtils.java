/*
 * Reports the device's network state by asking the Android ConnectivityManager about the active
 * network. isNetworkConnected uses the application context held by AppContext and answers only yes
 * or no. getNetType takes the caller's context and maps the active network's type and mobile
 * subtype onto a NetType value. Both methods catch any exception and return a negative answer
 * (false or UNKNOWN) instead of throwing.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

public class NetworkUtils {
    private static final String TAG = null;

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        // With no application context available, the lookup is skipped and the method returns
        // false.
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                // The service name comes from HexDecryptUtils and the result is cast to
                // ConnectivityManager, so a service of another type throws ClassCastException and
                // ends up in the catch.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 45))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // A network that is still connecting counts as connected here, whereas
                    // getNetType requires isConnected.
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Failures are logged at info level and fall through to false.
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 5));
            }
        }

        return false;
    }

    /**
     * Local copies of the TelephonyManager network type codes 16 to 20, so the switch below can
     * compare against plain int constants.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    public static OneTrack.NetType getNetType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 185));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Only a fully connected network is classified; having no active network, or one that
            // is still connecting, yields NOT_CONNECTED.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return OneTrack.NetType.WIFI;
                } else {
                    OneTrack.NetType netType;
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Subtypes follow the TelephonyManager NETWORK_TYPE codes. For example,
                        // subtype 13 or 19 gives MOBILE_4G and 20 gives MOBILE_5G, while 0 or any
                        // code not listed falls to UNKNOWN.
                        switch (activeNetworkInfo.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                            case NETWORK_TYPE_GSM:
                                netType = OneTrack.NetType.MOBILE_2G;
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case NETWORK_TYPE_TD_SCDMA:
                                netType = OneTrack.NetType.MOBILE_3G;
                                break;
                            case 13:
                            case NETWORK_TYPE_IWLAN:
                            case NETWORK_TYPE_LTE_CA:
                                netType = OneTrack.NetType.MOBILE_4G;
                                break;
                            case NETWORK_TYPE_NR:
                                netType = OneTrack.NetType.MOBILE_5G;
                                break;
                            default:
                                netType = OneTrack.NetType.UNKNOWN;
                        }

                        return netType;
                    } else {
                        // Any connected type that is neither Wi-Fi, mobile nor Ethernet, such as
                        // Bluetooth, is reported as UNKNOWN.
                        return activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET ? OneTrack.NetType.ETHERNET : OneTrack.NetType.UNKNOWN;
                    }
                }
            } else {
                return OneTrack.NetType.NOT_CONNECTED;
            }
        } catch (Exception e) {
            // Errors, including the NullPointerException from a null context, are logged with the
            // exception and reported as UNKNOWN.
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 164), e);
            return OneTrack.NetType.UNKNOWN;
        }
    }
}
