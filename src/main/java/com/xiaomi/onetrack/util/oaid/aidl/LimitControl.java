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
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                String readString = null;
                try {
                    parcel.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                    remote.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                    readString = parcel2.readString();
                } catch (Throwable th) {
                  } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
                return readString;
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public boolean isSupported() {
                boolean supported = false;
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 204));
                    remote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                    supported = parcel2.readInt() != 0;
                } catch (Throwable th) {
                    th.printStackTrace();
                  } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
                return supported;
            }

            @Override
            public void reset() {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 158));
                    remote.transact(6, parcel, parcel2, 0);
                    parcel2.readException();
                } catch (Throwable th) {
                  } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }

    String getOaid();

    boolean isLimited();

    boolean isSupported();

    void reset();
}
