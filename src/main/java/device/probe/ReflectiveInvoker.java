/*
 * Loads a class by a looked-up name, creates it with its no-argument constructor, and finds a
 * public method on it that takes a Context. invokeProvider calls that method on the instance with
 * the stored context and returns its String result. Any failure leaves a field null, and
 * invokeProvider then returns null.
 */
package device.probe;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveInvoker {
    public final Context context;

    public Object providerInstance;

    public Method providerMethod;

    public Class providerClass;

    public ReflectiveInvoker(Context context) {
        this.context = context;
        try {
           providerClass = Class.forName((String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{}));
            providerInstance = providerClass.newInstance();
        } catch (Exception e) {
        }
        // A separate try, so the method lookup still runs when the class loaded but creating the
        // instance failed.
        try {
            providerMethod = providerClass.getMethod((String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{}), Context.class);
        } catch (Exception e) {
        }
    }

    public String invokeProvider() {
        if (providerInstance != null && providerMethod != null) {
            try {
                return (String) providerMethod.invoke(providerInstance, context);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
