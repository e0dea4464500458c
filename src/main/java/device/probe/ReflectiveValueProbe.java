/*
 * Calls a double-returning method on a class loaded by reflection and returns the value truncated
 * to an integer string. The class name, the method name and the String argument are each looked up
 * and decoded. The class is built through its Context constructor. The method is a declared one
 * made accessible, so it may be non-public.
 */
package device.probe;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reads a double through reflection and returns it as an integer string.
 */
public final class ReflectiveValueProbe extends Handlers.Handler {
    @Override
    public Object call(int type, long number, String text, Object extra) throws Throwable {

            Context context = AppContextHolder.getInstance().getContext();
            double value = 0.0;
            try {
                Class<?> clazz = Class.forName(new String(ByteDecoder.decode((String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{}))));
                Constructor<?> ctor = clazz.getConstructor(Context.class);
                Object instance = ctor.newInstance(context);
                String methodName = new String(ByteDecoder.decode((String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{})));
                Method invoker = clazz.getDeclaredMethod(methodName, String.class);
                invoker.setAccessible(true);
                // A null or non-Double result throws here; the catch absorbs it and value stays 0.
                value = (Double) invoker.invoke(instance, new String(ByteDecoder.decode((String) StringTable.lookup(0x1000001, 0, 0, "", new byte[]{}))));
            } catch (Throwable t) {
            }
            // The cast truncates toward zero, e.g. 3.9 gives "3" and -3.9 gives "-3"; any failure
            // yields "0".
            return Integer.toString((int) value);
    }
}
