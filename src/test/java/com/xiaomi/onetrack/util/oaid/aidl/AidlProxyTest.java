/*
 * Checks that the AIDL stubs in this package wrap a remote binder in their proxy, and that two
 * proxies read a boolean reply of true from a binder that answers 1.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AidlProxyTest {
    /** A service that answers true to transaction 2 only. */
    private static final Binder TRUE_AT_2 = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            reply.writeInt(1);
            return true;
        }
    };

    @Test
    public void aRemoteBinderGetsAProxyAndBooleanRepliesReadTrue() {
        IdProvider.Stub stub = new IdProvider.Stub() {
            @Override
            public String getIdentifier() {
                return "";
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // A plain Binder carries no attached local interface, so asInterface wraps it in a proxy.
        assertTrue(stub.asInterface(new Binder()) instanceof IdProvider.Proxy);
        // Both proxy methods are expected to send transaction code 2 to come back true.
        assertTrue(new IOaidTracking.Proxy(TRUE_AT_2).isTrackingLimited());
        assertTrue(new LimitControl.Stub.Proxy(TRUE_AT_2).isSupported());
    }
}
