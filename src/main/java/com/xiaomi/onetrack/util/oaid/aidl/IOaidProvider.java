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
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();

            String value = null;
            try {
                obtain.writeInterfaceToken((HexDecryptUtils.decrypt(new byte[]{}, 111)));
                this.remote.transact(3, obtain, obtain2, 0);
                obtain2.readException();
                value = obtain2.readString();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            obtain.recycle();
            obtain2.recycle();

            return value;
        }
    }

}
