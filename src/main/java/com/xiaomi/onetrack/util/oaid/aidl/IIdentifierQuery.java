/*
 * Client-side Binder binding for a remote identifier query service with a single call, queryIds,
 * sent as transaction code 1. asInterface returns the in-process implementation when the binder
 * offers one, and otherwise wraps the binder in a Proxy. The Proxy marshals three strings, sends
 * them, and reads one string back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierQuery extends IInterface {

    public static abstract class Stub extends Binder implements IIdentifierQuery {

        public static class Proxy implements IIdentifierQuery {

            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            /**
             * Writes the interface token, then appName, policy and extra, in the order the remote
             * side must read them. Any failure, including a remote exception rethrown by
             * readException, is printed and yields null, and both parcels are recycled in finally.
             */
            public String queryIds(String appName, String policy, String extra) {
                String oaid = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {

                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 237));
                    data.writeString(appName);
                    data.writeString(policy);
                    data.writeString(extra);

                    // Flag 0 makes a synchronous call that blocks until the reply arrives.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    oaid = reply.readString();


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }

                return oaid;

            }
        }

        public static IIdentifierQuery asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 166));
            // A local object that is not an IIdentifierQuery is wrapped in a Proxy and called
            // through transactions instead.
            if (iInterface == null || !(iInterface instanceof IIdentifierQuery)) {
                return new Proxy(binder);
            }
            return (IIdentifierQuery) iInterface;
        }
    }
}
