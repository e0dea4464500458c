/*
 * Client side of a one-method binder interface that fetches an identifier string from another
 * process. Stub registers a Binder under a descriptor. Its asInterface returns the same-process
 * implementation if the binder has one, and otherwise wraps the binder in Proxy, whose
 * getIdentifier sends transaction 1 and reads back a string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IdProvider extends IInterface {
    public static abstract class Stub extends Binder implements IdProvider {
        public Stub() {
            attachInterface(this, Base64DecryptUtils.decrypt(new byte[0], 103));
        }

        /**
         * Instance method, so a Stub object is needed to call it; a null binder gives null.
         */
        public IdProvider asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[0], 17));
            if (iInterface instanceof IdProvider)
                return (IdProvider) iInterface;
            return new Proxy(binder);
        }
    }

    class Proxy implements IdProvider {
        private IBinder remote;

        public Proxy(IBinder binder) {
            remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getIdentifier() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id = null;
            try {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[0], 90));
                // Code 1 with flags 0 is a blocking call, and readException rethrows any exception
                // the remote side wrote. Any failure is printed and leaves id null.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            reply.recycle();
            data.recycle();
            return id;
        }
    }

    String getIdentifier();
}
