/*
 * Detects a display cutout and its inset by reflectively calling static methods on a class loaded
 * through the context's class loader, with class and method names decrypted at run time. hasCutout
 * reads one boolean through checkNavBarFlag, while getCutoutRect reads a boolean and an int array
 * and passes the chosen inset to the inherited getRotationInsetRect.
 */
package ad.manager.splash;

import android.content.Context;
import android.graphics.Rect;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class NavBarHelper extends CutoutStrategy {

    @Override
    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNull(context, HexDecryptUtils.decrypt(new byte[]{}, 109));
        return this.checkNavBarFlag(context);
    }

    public final boolean checkNavBarFlag(Context context) throws IllegalAccessException, InvocationTargetException {
        Class targetClass = null;
        boolean ret = false;

        try {
            // Only a missing class or method is caught and yields false; a null or non-Boolean
            // result, or an exception from the invoked method, reaches the caller.
            targetClass = context.getClassLoader().loadClass(HexDecryptUtils.decrypt(new byte[]{}, 244));
            Method method = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 13));
            // Reflection ignores the receiver for a static method, so the target method must be
            // static.
            Object invokeValue = method.invoke(targetClass);
            if (null == invokeValue) {
                throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 119));
            }

            ret = ((Boolean) invokeValue).booleanValue();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public Rect getCutoutRect(Context context) {
        Intrinsics.checkNotNull(context, HexDecryptUtils.decrypt(new byte[]{}, 138));
        int inset = 0;

        try {
            // Every exception here is caught, including the NullPointerException thrown below, so
            // any failure leaves inset at 0.
            Class targetClass = context.getClassLoader().loadClass(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            Method flagMethod = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 201));
            Object flagValue = flagMethod.invoke(targetClass);
            if (null == flagValue) {
                throw new NullPointerException(HexDecryptUtils.decrypt(new byte[]{}, 252));
            }
            boolean flag = ((Boolean) flagValue).booleanValue();
            Method positionMethod = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 246));
            Object positionValue = positionMethod.invoke(targetClass);
            if (null == positionValue) {
                throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 35));
            }
            int[] position = (int[]) positionValue;
            // For example, a true flag and an array of {100, 80} give an inset of 80; an array
            // shorter than two elements throws, is caught, and leaves 0.
            if (flag) {
                inset = position[1];
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.getRotationInsetRect(context, inset);
    }
}
