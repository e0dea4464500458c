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
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();

            String value = null;
            try {
                obtain.writeInterfaceToken((Base64DecryptUtils.decrypt(new byte[]{}, 123)));
                this.remote.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                value = obtain2.readString();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            obtain.recycle();
            obtain2.recycle();

            return value;

        }

        @Override
        public boolean isTrackingLimited() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();

            boolean isTrack = false;

            try {
                obtain.writeInterfaceToken((Base64DecryptUtils.decrypt(new byte[]{}, 123)));
                this.remote.transact(2, obtain, obtain2, 0);
                obtain2.readException();
                isTrack = obtain2.readInt() != 0;
            } catch (Throwable th) {
                // failures are reported as false
            }
            obtain.recycle();
            obtain2.recycle();
            return isTrack;
        }
    }
}
