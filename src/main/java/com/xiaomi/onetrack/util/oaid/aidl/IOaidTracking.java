/*
 * Client proxy for a remote OAID tracking binder with two calls: getOaid on transaction code 1,
 * which returns a string, and isTrackingLimited on code 2, which returns a flag. Both calls send
 * the same interface token and no arguments, catch every Throwable, and recycle their parcels
 * afterwards.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IOaidTracking extends IInterface {

    public String getOaid();

    boolean isTrackingLimited();

    public static final class Proxy implements IOaidTracking {

        private IBinder remote;

        public Proxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }


        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String value = null;
            try {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                // Synchronous call; a remote exception rethrown by readException leaves value
                // null.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                value = reply.readString();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            data.recycle();
            reply.recycle();

            return value;

        }

        /**
         * A failed call, including a remote exception, leaves limited false, so any failure reads
         * as tracking not limited.
         */
        @Override
        public boolean isTrackingLimited() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean limited = false;

            try {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                // The remote side sends the flag as an int, and any nonzero value means limited.
                limited = reply.readInt() != 0;
            } catch (Throwable th) {
                // failures are reported as false
            }
            data.recycle();
            reply.recycle();
            return limited;
        }
    }
}
