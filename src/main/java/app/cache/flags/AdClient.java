/*
 * Fetches a string value from a bound remote service, keyed by the caller's package name, a hex
 * digest of its first signing certificate, and a caller-supplied key. fetch runs off the main
 * thread: if no service proxy is held it binds one, then blocks on a shared lock for up to 3
 * seconds until onServiceConnected stores the proxy and notifies. It then hands off to query,
 * which fills in and caches the package name and signature on first use. fetch returns "" when
 * binding fails, times out or the remote call throws. isInstalled separately checks for a
 * particular package with version code at least 1.
 */
package app.cache.flags;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.repackage.a.a.a.a;

public class AdClient {

    /**
     * Holder idiom: the single AdClient is created only when InstanceHolder is first touched, and
     * the private constructor keeps it the only instance.
     */
    public static class InstanceHolder {
        public static final AdClient instance = new AdClient();
    }

    /**
     * Service proxy, set by onServiceConnected and cleared on disconnect; fetch binds only while
     * this is null.
     */
    public a service = null;
    public String packageName = null;
    /**
     * Cached digest; it stays null if hashing failed, so the next query tries again.
     */
    public String signature = null;

    /**
     * Monitor that the connection callback notifies to wake the thread waiting in fetch.
     */
    public final Object lock = new Object();

    public ServiceConnection connection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The proxy is stored before notify, so the woken thread sees it non-null.
            service = a.a_2.a(iBinder);
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the proxy makes the next fetch bind again.
            service = null;
        }
    };

    private AdClient(){}

    public final String query(Context context, String key) throws RemoteException {
        if(TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        if(TextUtils.isEmpty(signature)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // If the package is not found, packageInfo stays null and the signature remains
                // null.
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String value = null;
            if(packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                // Only the first signer's certificate goes into the digest.
                Signature certificate = packageInfo.signatures[0];
                String algName = Base64DecryptUtils.decrypt(new byte[]{}, 46);
                byte[] certRaw = certificate.toByteArray();
                try {
                    // The algorithm name comes from the decrypt call; an unknown name throws
                    // NoSuchAlgorithmException and leaves value null.
                    MessageDigest messageDigest = MessageDigest.getInstance(algName);
                    if(messageDigest != null) {
                        byte[] hashCert = messageDigest.digest(certRaw);
                        // lower-case hex, two digits per byte
                        StringBuilder hexString = new StringBuilder();
                        for (byte b : hashCert) {
                            // OR-ing in 0x100 forces three hex digits and substring(1, 3) drops
                            // the leading 1; for example, byte 0x0A gives 0x10A, then "10a", then
                            // "0a".
                            hexString.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }
                        value = hexString.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            signature = value;
        }

        // A RemoteException from this call reaches fetch, which turns it into "".
        String value = ((a.a_2.a_3) service).a(packageName, signature, key);
        // A null or empty reply becomes "", so callers never get null.
        if(TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    // Binds the remote service if needed, waiting up to 3 seconds; must not run on the main thread.
    public String fetch(Context context, String key) {
        // Locking on this lets only one thread bind and wait at a time.
        synchronized (this){
            // The blocking wait below cannot run on the main thread, so that case throws
            // IllegalStateException.
            if(Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 56));
            } else {
                if (service == null) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 203)));
                    intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 213));
                    // If bindService returns false the wait is skipped, service stays null and ""
                    // is returned.
                    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        synchronized (lock) {
                            try {
                                // wait releases lock so the callback can notify; it returns on
                                // notify or after 3000 ms.
                                lock.wait(3000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if(service == null){
                        return "";
                    } else {
                        try {
                            return query(context, key);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                } else {
                    try {
                        return query(context, key);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
        }
    }

    /**
     * Returns true only if the package named by the decrypt result is installed with version code
     * of at least 1; not found gives false.
     */
    public boolean isInstalled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = Base64DecryptUtils.decrypt(new byte[]{}, 42);
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // On API 28 and above the long version code is read; older releases read the int
            // versionCode field.
            if(Build.VERSION.SDK_INT >= 28){
                return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
            } else {
                return packageInfo != null && packageInfo.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
