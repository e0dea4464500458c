/*
 * Binder client for a remote call that takes three strings and returns an identifier. asInterface
 * chooses between a same-process implementation and a Proxy around the binder. queryId is declared
 * only on Proxy, not on the interface, so a caller needs a Proxy reference to use it.
 */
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

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryId(String actionName, String savePath, String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] arrayOfByte = {};
                String id = null;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(arrayOfByte, 145));
                    // The arguments go out in this order after the token, and the remote side must
                    // read them in the same order.
                    data.writeString(actionName);
                    data.writeString(savePath);
                    data.writeString(packageName);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return id;
            }
        }

        public static OaidInterface asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[0], 161));
            // A local object that is not an OaidInterface is ignored, and the binder is wrapped
            // instead.
            if (iInterface != null && iInterface instanceof OaidInterface)
                return (OaidInterface) iInterface;
            return new Proxy(binder);
        }
    }
}
