/*
 * Reports a cutout when a reflectively loaded class's static int-argument method returns true for
 * either of two flag values, with class and method names decrypted at run time.
 */
package ad.manager.splash;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class NotchSupport extends CutoutStrategy {

    @Override
    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNull(context, Base64DecryptUtils.decrypt(new byte[]{}, 251));
        // The non-short-circuit | runs both lookups even when the first already returns true.
        return this.checkFlag(32) | this.checkFlag(8);
    }

    @SuppressLint("PrivateApi")
    public final boolean checkFlag(int flag) throws IllegalAccessException, InvocationTargetException {
        Class targetClass = null;
        boolean ret = false;

        try {
            // A missing class or method yields false, while a null or non-Boolean result or an
            // exception raised by the invoked method reaches the caller.
            targetClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 36));
            Intrinsics.checkNotNullExpressionValue(targetClass, Base64DecryptUtils.decrypt(new byte[]{}, 238));
            Method method = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 118), Integer.TYPE);
            Object invokeValue = method.invoke(targetClass, flag);
            if (null == invokeValue) {
                throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 121));
            }

            ret = ((Boolean) invokeValue).booleanValue();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
