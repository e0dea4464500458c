/*
 * Resolves an IBinder once, when the class is first initialized: it loads a class by a decrypted
 * name, reflects a static one-String-argument method on it, and invokes that method with a
 * decrypted binder name. The result lands in the public static binder field, which stays null if
 * any step throws.
 */
package device.props;

import android.annotation.SuppressLint;
import android.os.IBinder;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class BinderHolder {
    /**
     * Null until loadBinder succeeds; callers must handle a null binder.
     */
    public static IBinder binder;
    /**
     * Set to -1 by the static initializer and not changed anywhere in this class.
     */
    public static int status;

    /* Looks up the binder through a reflected static lookup method; failures leave it null. */
    @SuppressLint("PrivateApi")
    public static void loadBinder() {
        Class<?> lookupClass;
        try {
            lookupClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 228));
        } catch (Throwable unused) {
            // If the lookup class is missing, the method returns early and binder keeps its
            // previous value.
            return;
        }
        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 126);
        try {
            Method method = lookupClass.getMethod(methodName, String.class);
            String binderName = Base64DecryptUtils.decrypt(new byte[]{}, 99);
            // A null receiver works only because the reflected method is static; a failed cast or
            // invocation is swallowed below.
            binder = (IBinder) method.invoke(null, binderName);
        } catch (Throwable unused) {
        }
    }

    static {
        status = -1;
        // Runs after status is set, so both fields are ready once class initialization ends.
        loadBinder();
    }
}
