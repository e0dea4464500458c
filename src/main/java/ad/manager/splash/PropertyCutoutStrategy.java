/*
 * Finds the screen cutout from a string read through reflection and a dimension resource, and
 * falls back to the base CutoutStrategy when neither yields anything. getCutoutRect turns a
 * nonzero resource inset into a rectangle through getRotationInsetRect. hasCutout compares the
 * result of invokeStringMethod with a fixed string.
 */
package ad.manager.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class PropertyCutoutStrategy extends CutoutStrategy {

    /**
     * Set once at construction; invokeStringMethod loads the class by this name on every call.
     */
    public final String className = Base64DecryptUtils.decrypt(new byte[]{}, 203);

    @Override
    public Rect getCutoutRect(Context context) {
        Intrinsics.checkNotNull(context, Base64DecryptUtils.decrypt(new byte[]{}, 120));
        // getIdentifier returns 0 when nothing matches, so inset stays 0 and the base rectangle is
        // used.
        int resourceId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 174));
        int inset = 0;
        if (resourceId > 0) {
            inset = context.getResources().getDimensionPixelSize(resourceId);
        }

        // For example, a resource of 80 pixels gives getRotationInsetRect(context, 80).
        return inset == 0 ? super.getCutoutRect(context) : this.getRotationInsetRect(context, inset);
    }

    @Override
    public boolean hasCutout(Context context) {
        Intrinsics.checkNotNull(context, Base64DecryptUtils.decrypt(new byte[]{}, 91));
        // When reflection fails, invokeStringMethod returns its second argument, and that decides
        // the comparison.
        return Intrinsics.areEqual(this.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 209)), Base64DecryptUtils.decrypt(new byte[]{}, 44));
    }

    @SuppressLint("PrivateApi")
    public final String invokeStringMethod(String key, String defaultValue) {
        Intrinsics.checkNotNull(key, Base64DecryptUtils.decrypt(new byte[]{}, 164));
        Intrinsics.checkNotNull(defaultValue, Base64DecryptUtils.decrypt(new byte[]{}, 239));
        String value = defaultValue;
        Class targetClass = null;

        try {
            targetClass = Class.forName(this.className);
            Intrinsics.checkNotNullExpressionValue(targetClass, HexDecryptUtils.decrypt(new byte[]{}, 151));
            Method stringMethod = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 99), String.class, String.class);
            Intrinsics.checkNotNullExpressionValue(stringMethod, Base64DecryptUtils.decrypt(new byte[]{}, 209));
            // The Class object is passed as the receiver, which invoke ignores when the method is
            // static.
            Object invokeValue = stringMethod.invoke(targetClass, key, defaultValue);
            if (null == invokeValue) {
                // This is caught below, so a null result leaves value at defaultValue.
                throw new NullPointerException(Base64DecryptUtils.decrypt(new byte[]{}, 74));
            }

            value = (String) invokeValue;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning inside finally means the caller gets either the method's string or
            // defaultValue; exceptions are only printed.
            return value;
        }
    }
}
