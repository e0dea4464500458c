/*
 * A lazily created singleton that loads a class by name through reflection, instantiates it and
 * looks up a method that takes a Context. The constructor computes an identifier once and keeps it
 * in e, which a() returns. That identifier is read from an i store first, and only when it is
 * absent is the reflected method invoked and its result written back. Failures in loading or
 * lookup are swallowed and leave fields null, so later steps fall back to fixed strings.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

public class d {
    public static final String f = null;
    /**
     * volatile lets the double-checked locking in b publish a fully constructed instance.
     */
    public static volatile d g;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;
    public i d;
    public Class<?> b;
    public Object a;
    public Method c;
    public String e;
    
    public d(Context context) {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 95);
        try {
            this.b = Class.forName(className);
            // If loading or instantiation fails, b or a stays null. With a null b, getMethod
            // throws inside the helper, which catches it, so c becomes null.
            this.a = this.b.newInstance();
        }
        catch(Exception ignored) {
        }
        
        this.c = this.a(this.b, HexDecryptUtils.decrypt(new byte[]{}, 149), new Class[]{ Context.class });
        this.e = this.a(context);
    }
    
    private Method a(Class<?> type, String methodName, Class<?>... params) {
        Method method = null;
        try {
            method = type.getMethod(methodName, params);
        }
        catch(Exception ignored) {
        }
        
        return method;
    }
    
    /**
     * Only the Context passed on the first call is used, and later calls ignore theirs.
     */
    public static d b(Context context) {
        if(g == null) {
            synchronized (d.class) {
                if(g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }
    
    private i c(Context context) {
        if(this.d == null) {
            // Using the application context means the store holds no Activity.
            this.d = new i(context.getApplicationContext(), HexDecryptUtils.decrypt(new byte[]{}, 157));
        }
        
        return this.d;
    }
    
    public String a() {
        return this.e;
    }
    
    private String a(Context context, Method getIdMethod) {
        // Without an instance or method, a fixed fallback string is returned. If invoke throws or
        // returns a non-String, a different fixed string is returned.
        if(this.a != null && getIdMethod != null) {
            try {
                Object result = getIdMethod.invoke(this.a, context);
                if (result instanceof String) {
                    return (String) result;
                }
            }
            catch(Exception ex) {
                MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 71), ex);
            }

            return Base64DecryptUtils.decrypt(new byte[]{}, 164);
        }

        return HexDecryptUtils.decrypt(new byte[]{}, 89);
    }
    
    private String a(Context context) {
        String id = null;
        // A null context returns null without touching the store.
        if(context == null) {
            return id;
        }

        id = this.c(context).a(Base64DecryptUtils.decrypt(new byte[]{}, 76), (String) null);
        // Only a missing stored value triggers the reflective call, and its result, fallback
        // strings included, is saved for later reads.
        if(id == null) {
            id = this.a(context, this.c);
            this.c(context).b(Base64DecryptUtils.decrypt(new byte[]{}, 53), id);
        }

        // A value equal to this fixed string is turned into null, so callers see null for it.
        id = TextUtils.equals(id, HexDecryptUtils.decrypt(new byte[]{}, 193)) ? null : id;
        return id;
    }
}
