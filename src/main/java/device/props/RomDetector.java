/*
 * Identifies the device ROM by testing the lowercased Build brand and manufacturer against twenty
 * ordered marker lists, and records the first match's name. For the first nine lists it also
 * records a version read from a list-specific system property. The result is memoized in
 * cachedInfo, so detection runs once unless that field is reset. Property values come from
 * getSystemProperty and its chain of lookups.
 */
package device.props;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public final class RomDetector {
  /**
   * Reflected Build method reused across calls; it is set under the class lock and stays null if
   * the lookup fails, so a later call tries the lookup again.
   */
  public static Method systemPropGetter;
  /**
   * Memoized detection result; getRomInfo fills it in place and returns the same instance to later
   * callers.
   */
  public static RomInfo cachedInfo;

  /**
   * getRomInfo checks the lists in numeric order. An empty list never matches, because
   * containsAnyMarker loops over nothing and returns false, so its [0] is never read.
   */
  public static final String[] romMarkerList1 = new String[] {};

  public static final String[] romMarkerList2 =
      new String[] {
        HexDecryptUtils.decrypt(new byte[] {}, 112)
      };

  public static final String[] romMarkerList3 = new String[] {};
  public static final String[] romMarkerList4 =
      new String[] {
        HexDecryptUtils.decrypt(new byte[] {}, 164)
      };

  public static final String[] romMarkerList5 = new String[] {};
  public static final String[] romMarkerList6 = new String[] {};
  public static final String[] romMarkerList7 =
      new String[] {
        HexDecryptUtils.decrypt(new byte[] {}, 105)
      };

  public static final String[] romMarkerList8 = new String[] {};
  public static final String[] romMarkerList9 = new String[] {};
  public static final String[] romMarkerList10 = new String[] {};

  public static final String[] romMarkerList11 =
      new String[] {
        HexDecryptUtils.decrypt(new byte[] {}, 6),
        Base64DecryptUtils.decrypt(new byte[] {}, 104)
      };

  public static final String[] romMarkerList12 = new String[] {};
  public static final String[] romMarkerList13 = new String[] {};
  public static final String[] romMarkerList14 = new String[] {};
  public static final String[] romMarkerList15 = new String[] {};
  public static final String[] romMarkerList16 = new String[] {};
  public static final String[] romMarkerList17 =
      new String[] {
        HexDecryptUtils.decrypt(new byte[] {}, 222)
      };

  public static final String[] romMarkerList18 =
      new String[] {
        HexDecryptUtils.decrypt(new byte[] {}, 130)
      };

  public static final String[] romMarkerList19 = new String[] {};
  public static final String[] romMarkerList20 = new String[] {};

  /**
   * Holds the detected name and version; toString wraps both fields in decrypted literal text.
   */
  public static class RomInfo {
    public String romName;
    public String romVersion;

    @Override // java.lang.Object
    public String toString() {
      return Base64DecryptUtils.decrypt(new byte[] {}, 138) + romName
          + HexDecryptUtils.decrypt(new byte[] {}, 144) + romVersion
          + Base64DecryptUtils.decrypt(new byte[] {}, 89);
    }
  }

  /**
   * Each matching branch uses the list's first entry as the name, so that element is the reported
   * name for any marker in its list.
   */
  public static RomInfo getRomInfo() {
    String brand = null;
    String manufacturer = null;
    // A hit returns the memoized instance; on a miss the empty instance is stored first and then
    // filled by the branches below.
    if (cachedInfo != null) {
      return cachedInfo;
    }
    cachedInfo = new RomInfo();
    try {
      // Build fields are read inside try blocks, and a null or empty value falls back to a
      // decrypted default, so neither argument to containsAnyMarker is a null Build value.
      if (!TextUtils.isEmpty(Build.BRAND)) {
        brand = Build.BRAND.toLowerCase();
      }
    } catch (Throwable unused) {
    }
    if (brand == null) {
      brand = HexDecryptUtils.decrypt(new byte[] {}, 209);
    }
    try {
      if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
        manufacturer = Build.MANUFACTURER.toLowerCase();
      }
    } catch (Throwable unused) {
    }
    if (manufacturer == null) {
      manufacturer = Base64DecryptUtils.decrypt(new byte[] {}, 200);
    }

    String[] strArr = romMarkerList1;
    // The first list that matches returns, so a device matching several lists is named after the
    // earliest one.
    if (containsAnyMarker(brand, manufacturer, strArr)) {
      cachedInfo.romName = strArr[0];
      // The property value is split and the piece after the first separator is kept: pieces A, B,
      // C yield B. A value without the separator gives a one-element array, and the whole value is
      // used.
      String systemProperty = getSystemProperty(Base64DecryptUtils.decrypt(new byte[] {}, 154));
      String[] split = systemProperty.split(Base64DecryptUtils.decrypt(new byte[] {}, 248));
      if (split.length > 1) {
        cachedInfo.romVersion = split[1];
      } else {
        cachedInfo.romVersion = systemProperty;
      }
      return cachedInfo;
    }

    String[] strArr2 = romMarkerList2;
    if (containsAnyMarker(brand, manufacturer, strArr2)) {
      cachedInfo.romName = strArr2[0];
      // Lists two to nine each read the version from their own property key and return at once.
      cachedInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[] {}, 103));
      return cachedInfo;
    }

    String[] strArr3 = romMarkerList3;
    if (containsAnyMarker(brand, manufacturer, strArr3)) {
      cachedInfo.romName = strArr3[0];
      cachedInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[] {}, 18));
      return cachedInfo;
    }

    String[] strArr4 = romMarkerList4;
    if (containsAnyMarker(brand, manufacturer, strArr4)) {
      cachedInfo.romName = strArr4[0];
      cachedInfo.romVersion = getSystemProperty(Base64DecryptUtils.decrypt(new byte[] {}, 174));
      return cachedInfo;
    }

    String[] strArr5 = romMarkerList5;
    if (containsAnyMarker(brand, manufacturer, strArr5)) {
      cachedInfo.romName = strArr5[0];
      cachedInfo.romVersion = getSystemProperty(Base64DecryptUtils.decrypt(new byte[] {}, 248));
      return cachedInfo;
    }

    String[] strArr6 = romMarkerList6;
    if (containsAnyMarker(brand, manufacturer, strArr6)) {
      cachedInfo.romName = strArr6[0];
      cachedInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[] {}, 91));
      return cachedInfo;
    }

    String[] strArr7 = romMarkerList7;
    if (containsAnyMarker(brand, manufacturer, strArr7)) {
      cachedInfo.romName = strArr7[0];
      cachedInfo.romVersion = getSystemProperty(Base64DecryptUtils.decrypt(new byte[] {}, 30));
      return cachedInfo;
    }

    String[] strArr8 = romMarkerList8;
    if (containsAnyMarker(brand, manufacturer, strArr8)) {
      cachedInfo.romName = strArr8[0];
      cachedInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[] {}, 250));
      return cachedInfo;
    }

    String[] strArr9 = romMarkerList9;
    if (containsAnyMarker(brand, manufacturer, strArr9)) {
      cachedInfo.romName = strArr9[0];
      cachedInfo.romVersion = getSystemProperty(Base64DecryptUtils.decrypt(new byte[] {}, 243));
      return cachedInfo;
    }

    String[] strArr10 = romMarkerList10;
    // From list ten onward only the name is chosen; the version is assigned once after the chain.
    if (containsAnyMarker(brand, manufacturer, strArr10)) {
      cachedInfo.romName = strArr10[0];
    } else {
      String[] strArr11 = romMarkerList11;
      if (containsAnyMarker(brand, manufacturer, strArr11)) {
        cachedInfo.romName = strArr11[0];
      } else {
        String[] strArr12 = romMarkerList12;
        if (containsAnyMarker(brand, manufacturer, strArr12)) {
          cachedInfo.romName = strArr12[0];
        } else {
          String[] strArr13 = romMarkerList13;
          if (containsAnyMarker(brand, manufacturer, strArr13)) {
            cachedInfo.romName = strArr13[0];
          } else {
            String[] strArr14 = romMarkerList14;
            if (containsAnyMarker(brand, manufacturer, strArr14)) {
              cachedInfo.romName = strArr14[0];
            } else {
              String[] strArr15 = romMarkerList15;
              if (containsAnyMarker(brand, manufacturer, strArr15)) {
                cachedInfo.romName = strArr15[0];
              } else {
                String[] strArr16 = romMarkerList16;
                if (containsAnyMarker(brand, manufacturer, strArr16)) {
                  cachedInfo.romName = strArr16[0];
                } else {
                  String[] strArr17 = romMarkerList17;
                  if (containsAnyMarker(brand, manufacturer, strArr17)) {
                    cachedInfo.romName = strArr17[0];
                  } else {
                    String[] strArr18 = romMarkerList18;
                    if (containsAnyMarker(brand, manufacturer, strArr18)) {
                      cachedInfo.romName = strArr18[0];
                    } else {
                      String[] strArr19 = romMarkerList19;
                      if (containsAnyMarker(brand, manufacturer, strArr19)) {
                        cachedInfo.romName = strArr19[0];
                      } else {
                        String[] strArr20 = romMarkerList20;
                        if (containsAnyMarker(brand, manufacturer, strArr20)) {
                          cachedInfo.romName = strArr20[0];
                        } else {
                          // No list matched, so the lowercased manufacturer, or its decrypted
                          // default, becomes the name.
                          cachedInfo.romName = manufacturer;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // An empty key makes getSystemProperty return an empty string at once, so every path through
    // the nested chain ends with an empty version.
    cachedInfo.romVersion = getSystemProperty("");

    return cachedInfo;
  }

  /**
   * Calls getRomInfo, so the first call triggers detection; true when the detected name equals the
   * single entry of the second marker list.
   */
  public static boolean isPrimaryRom() {
    return romMarkerList2[0].equals(getRomInfo().romName);
  }

  /**
   * Matching is by case-sensitive substring and succeeds if either string contains a marker; for
   * example, a marker found only in the manufacturer still returns true.
   */
  public static boolean containsAnyMarker(String brand, String manufacturer, String... markers) {
    for (String marker : markers) {
      if (brand.contains(marker) || manufacturer.contains(marker)) {
        return true;
      }
    }
    return false;
  }

  /*
   * Tries the reflected getter first; otherwise falls back to a shell command, a properties
   * file and, below API 28, another reflected getter, then to the display string.
   */
  public static String getSystemProperty(String name) {
    // Empty keys return before any lookup is tried.
    if (TextUtils.isEmpty(name)) {
      return "";
    }
    String line = getSystemPropertyNormal(name);
    if (!TextUtils.isEmpty(line)) {
      return line;
    }
    // Each fallback runs only when the previous one produced an empty value, and the first
    // non-empty value wins.
    line = readPropertyFromShell(name);
    if (TextUtils.isEmpty(line)) {
      line = getPropertyFromFile(name);
      if (TextUtils.isEmpty(line)) {
        line = getSystemPropertyFork(name);
      }
    }
    // A value equal to the decrypted sentinel is treated like an empty one and replaced by the
    // display string when that exists.
    if (TextUtils.isEmpty(line) || line.equals(Base64DecryptUtils.decrypt(new byte[] {}, 106))) {
      String display = getDisplay();
      if (!TextUtils.isEmpty(display)) {
        line = display;
      }
    }
    // If every source came up empty, the caller gets a decrypted default instead.
    return TextUtils.isEmpty(line) ? HexDecryptUtils.decrypt(new byte[] {}, 61) : line;
  }

  /**
   * Lowercases Build.DISPLAY; returns an empty string if it is empty or if reading it throws.
   */
  private static String getDisplay() {
    String display = "";

    try {
      String str = Build.DISPLAY;
      if (!TextUtils.isEmpty(str)) {
        display = str.toLowerCase();
      }
    } catch (Throwable ignored) {
    }
    return display;
  }

  private static String getSystemPropertyNormal(String key) {
    String value = "";
    // The method is looked up and cached under the class lock; the invoke below runs outside the
    // lock on a local copy.
    synchronized (RomDetector.class) {
      if (systemPropGetter == null) {
        String methodName = Base64DecryptUtils.decrypt(new byte[] {}, 189);
        Method method = null;
        try {
          // getDeclaredMethod can return non-public methods, which is why setAccessible is called
          // before the Method is cached.
          method = Build.class.getDeclaredMethod(methodName, String.class);
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        }
        if (method != null) {
          method.setAccessible(true);
          systemPropGetter = method;
        }
      }
    }
    Method getter = systemPropGetter;
    if (getter != null) {
      try {
        // Any failure, including a non-String return value, leaves the empty default.
        value = (String) getter.invoke(null, key);
      } catch (Exception e) {
        // ignore;
      }
    }
    return value;
  }

  private static String readPropertyFromShell(String key) {
    String value = "";
    BufferedReader bufferedReader = null;
    try {
      // Runs the decrypted command with the key appended and keeps only the first line of its
      // output; a process with no output yields an empty string.
      Process process =
          Runtime.getRuntime().exec(Base64DecryptUtils.decrypt(new byte[] {}, 128) + key);
      bufferedReader = new BufferedReader(
          new InputStreamReader(process.getInputStream()), 1024);
      String line = bufferedReader.readLine();
      if (line != null) {
        value = line;
        try {
          bufferedReader.close();
        } catch (IOException e3) {
          // ignore;
        }
      } else if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e4) {
          // ignore;
        }
      }
    } catch (IOException e5) {
      // An I/O failure gives an empty string; any other Throwable is rethrown after the reader is
      // closed.
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e6) {
          // ignore;
        }
      }
    } catch (Throwable th) {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e7) {
          // ignore;
        }
      }
      throw th;
    }
    return value;
  }

  private static String getPropertyFromFile(String key) {
    // Reads a properties file under the system root directory; try-with-resources closes the
    // stream. A missing file, a parse error or an absent key each give an empty string.
    try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(),
        Base64DecryptUtils.decrypt(new byte[] {}, 177)))) {
      Properties properties = new Properties();
      properties.load(in);
      return properties.getProperty(key, "");
    } catch (Exception unused) {
      return "";
    }
  }

  private static String getSystemPropertyFork(String key) {
    String value = "";
    // On API 28 and later this path is skipped and an empty string is returned.
    if (Build.VERSION.SDK_INT < 28) {
      Class<?> cls;
      try {
        cls = Class.forName(Base64DecryptUtils.decrypt(new byte[] {}, 238));
      } catch (Exception unused) {
        return "";
      }
      String methodName = Base64DecryptUtils.decrypt(new byte[] {}, 21);
      try {
        // The reflected getter receives the key and an empty default, so an absent property comes
        // back empty; a missing method or failed invocation also yields an empty string.
        value = (String) cls
            .getMethod(methodName, String.class, String.class)
            .invoke(cls, key, "");
      } catch (Exception unused) {
        value = "";
      }
    }
    return value;
  }
}
