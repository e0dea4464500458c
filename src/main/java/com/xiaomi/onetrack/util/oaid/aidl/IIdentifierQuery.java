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

            public String queryIds(String appName, String policy, String extra) {
                String oaid = null;
                Parcel oaidResp = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {

                    oaidResp.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 237));
                    oaidResp.writeString(appName);
                    oaidResp.writeString(policy);
                    oaidResp.writeString(extra);

                    this.remote.transact(1, oaidResp, reply, 0);
                    reply.readException();
                    oaid = reply.readString();


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    oaidResp.recycle();
                    reply.recycle();
                }

                return oaid;

            }
        }

        public static IIdentifierQuery asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 166));
            if (iInterface == null || !(iInterface instanceof IIdentifierQuery)) {
                return new Proxy(obj);
            }
            return (IIdentifierQuery) iInterface;
        }
    }
}
