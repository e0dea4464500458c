package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface OaidInterface extends IInterface {
    public static abstract class Stub extends Binder implements OaidInterface {
        public static class Proxy implements OaidInterface {
            public IBinder remote;

            public Proxy(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryId(String actionName, String savePath, String packageName) {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                byte[] arrayOfByte = {};
                String str = null;
                try {
                    parcel1.writeInterfaceToken(Base64DecryptUtils.decrypt(arrayOfByte, 145));
                    parcel1.writeString(actionName);
                    parcel1.writeString(savePath);
                    parcel1.writeString(packageName);
                    String result;
                    this.remote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    result = parcel2.readString();
                    str = result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    parcel1.recycle();
                    parcel2.recycle();
                }
                return str;
            }
        }

        public static OaidInterface asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            IInterface iInterface = paramIBinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[0], 161));
            if (iInterface != null && iInterface instanceof OaidInterface)
                return (OaidInterface) iInterface;
            return new Proxy(paramIBinder);
        }
    }
}
