/*
 * Binder client for a remote service that reports an OAID, says whether it is supported, and can
 * reset it. Only the nested Proxy does work: it is built straight from an IBinder. Each call
 * writes an interface token, sends a fixed transaction code, lets readException rethrow a remote
 * failure, and reads the reply. Failures never reach the caller; they give null, false or nothing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface LimitControl extends IInterface {
    public static abstract class Stub extends Binder implements LimitControl {
        public static class Proxy implements LimitControl {
            private IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String oaid = null;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                    // Code 3 must match the remote service's numbering. The empty catch leaves
                    // oaid null without logging, and finally recycles both parcels on every path.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    oaid = reply.readString();
                } catch (Throwable th) {
                  } finally {
                    reply.recycle();
                    data.recycle();
                }
                return oaid;
            }

            @Override
            public boolean isLimited() {
                // Answers locally with false; no transaction is sent.
                return false;
            }

            @Override
            public boolean isSupported() {
                boolean supported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 204));
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as supported; a failed call keeps the default false.
                    supported = reply.readInt() != 0;
                } catch (Throwable th) {
                    th.printStackTrace();
                  } finally {
                    reply.recycle();
                    data.recycle();
                }
                return supported;
            }

            @Override
            public void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 158));
                    // Code 6 has no result to read, and its errors are dropped silently.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable th) {
                  } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String getOaid();

    boolean isLimited();

    boolean isSupported();

    void reset();
}
