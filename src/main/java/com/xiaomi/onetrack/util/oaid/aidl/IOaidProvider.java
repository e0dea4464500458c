/*
 * Client proxy for a remote OAID provider binder that exposes a single getOaid call on transaction
 * code 3. The proxy sends only the interface token and reads back one string. Any failure is
 * printed and the call returns null.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidProvider extends IInterface {

    public String getOaid();


    public static final class Proxy implements IOaidProvider {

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
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 111));
                // Code 3 must match the number the remote provider assigns to its OAID method, or
                // the call reaches another method or fails.
                this.remote.transact(3, data, reply, 0);
                reply.readException();
                value = reply.readString();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Recycling happens after the try; because the catch takes Throwable, every failure
            // still reaches these lines.
            data.recycle();
            reply.recycle();

            return value;
        }
    }

}
