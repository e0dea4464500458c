/*
 * Static helpers that read device identifiers, screen size, a local network address and a
 * connection label. Most of them return a fallback value instead of throwing when the data cannot
 * be read, but getVisibleFrame and isStatusBarShown pass on reflection exceptions from
 * CutoutUtils. Telephony identifiers are read only on API 28 or lower, and only after the
 * permission check passes. getMacAddress uses getLocalInetAddress to pick the interface, and
 * getConnectionType uses DeviceInfoUtils to choose between two fixed labels.
 */
package app.messaging.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;


import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.splash.CutoutUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {

  /**
   * 获取是否是刘海屏(全面屏)的安全区域
   */
  public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException
  {
    return CutoutUtils.getContentRect(activity);
  }
  @SuppressLint("HardwareIds")
  public static String getSubscriberId(Context context) {
    String subscriberId = "";
    // On API above 28, when the permission is denied, or when the manager returns null, the result
    // is the empty string.
    if (Build.VERSION.SDK_INT <= 28) {
      if (context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 39)) == PackageManager.PERMISSION_GRANTED) {
        try {
          TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 90)); // 取得相关系统服务
          if (tm.getSubscriberId() != null) {
            return tm.getSubscriberId();
          }
        } catch (Exception ex) {
          // An exception is printed and then ignored, so the caller still gets the empty string.
          System.out.println(ex.toString());
        }
      }
    }
    return subscriberId;
  }

  /**
   * 获取设备IMEI
   */
  @SuppressLint("HardwareIds")
  public static String getDeviceId(Context context) {
    String deviceId = "";
    if (Build.VERSION.SDK_INT <= 28) {
      if (context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 166)) == PackageManager.PERMISSION_GRANTED) {
        try {
          TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 169)); // 取得相关系统服务
          if (tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
          }
          // On API 26 to 28 the value set above is replaced by getImei or, when that is null, by
          // getMeid, so the result can be null there.
          if (Build.VERSION.SDK_INT < 26) {
            if (tm.getDeviceId() != null) {
              deviceId = tm.getDeviceId();
            }
          } else {
            if (tm.getImei() != null) {
              deviceId = tm.getImei(); // 取得device ID
            } else {
              deviceId = tm.getMeid();
            }
          }
        } catch (Exception ex) {
        }
      }
    }
    return deviceId;
  }

  /**
   * 获取设备屏幕宽高
   */
  public static Size getScreenSize(Context context) {
    Size screen = new Size(0, 0);
    // An Activity's visible display frame leaves out system decorations such as the status bar, so
    // it can be smaller than the metrics used in the other branch. A null WindowManager leaves the
    // size at 0 x 0.
    if (context instanceof Activity) {
      Rect rect = new Rect();
      ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      screen = new Size(rect.width(), rect.height());
    } else {
      WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 224));
      if (windowManager != null) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        screen = new Size(metrics.widthPixels, metrics.heightPixels);
      }
    }
    return screen;
  }


  /**
   * 获取设备android_id
   */
  @SuppressLint("HardwareIds")
  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
            Base64DecryptUtils.decrypt(new byte[]{}, 246));
  }

  /**
   * 获取设备MAC地址
   */
  public static String getMacAddress(){
    // This default is kept whenever any step below throws, for example when no address is found or
    // the interface has no hardware address.
    String mac = Base64DecryptUtils.decrypt(new byte[]{}, 109);
    try {
      NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getLocalInetAddress());
      byte[] macArray = networkInterface.getHardwareAddress();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < macArray.length; i++) {
        if(i!=0){
          sb.append(":");
        }
        // Masking with 0xFF turns a signed byte into 0 to 255, and a single-digit result is
        // padded. For example, byte -6 gives "fa" and byte 5 gives "05", which join as "FA:05"
        // after upper-casing.
        String hex = Integer.toHexString(macArray[i] & 0xFF);
        //构建字符串
        sb.append(hex.length()==1 ? 0 + hex : hex);
      }
      mac = sb.toString().toUpperCase();
    }catch (Exception e){ }
    return mac;
  }
  /**
   * 获取设备网络ip地址
   */
  public static InetAddress getLocalInetAddress() {
    // Returns the first address, searching interface by interface, that is not loopback and whose
    // text does not contain the given substring. Returns null if no address qualifies or if
    // listing the interfaces fails.
    InetAddress ip = null;
    try {
      Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
      while (interfaces.hasMoreElements()) {
        NetworkInterface ni= interfaces.nextElement();
        Enumeration<InetAddress> addresses= ni.getInetAddresses();
        while (addresses.hasMoreElements()) {
          ip=addresses.nextElement();
          if(!ip.isLoopbackAddress()&&!ip.getHostAddress().contains(Base64DecryptUtils.decrypt(new byte[]{}, 128))) break;
          else ip=null;
        }
        if(ip!=null){
          break;
        }
      }
    } catch (SocketException e) {
      e.printStackTrace();
    }
    return ip;
  }


  /**
   * 获取设备网络类型
   *
   * @return 网络类型
   */
  public static String getConnectionType(Context context) {
    // This label stays in place unless DeviceInfoUtils reports a mobile network.
    String connection = Base64DecryptUtils.decrypt(new byte[]{}, 186);
    if (DeviceInfoUtils.isMobileNetwork(context)) {
      connection = Base64DecryptUtils.decrypt(new byte[]{}, 178);
    }
    return connection;
  }


  /**
   * 状态栏是否可见
   */
  public static boolean isStatusBarShown(Activity context) throws IllegalAccessException, InvocationTargetException
  {
    return CutoutUtils.hasCutout(context);
  }
}
