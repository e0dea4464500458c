package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierService extends IInterface {

    public String getIdByPackage(String str);

    public String getOaid();

    public String getVaid();

    public String getVaidByPackage(String str);

    public boolean isSupported();

    public static abstract class Stub extends Binder implements IIdentifierService {
        private static final int TRANSACTION_TOKEN_ID = 1;
        private static final int TRANSACTION_VAID_ID = 2;
        private static final int TRANSACTION_IS_SUPPORTED_ID = 3;
        private static final int TRANSACTION_GET_ID_BY_PACKAGE_ID = 4;
        private static final int TRANSACTION_GET_VAID_BY_PACKAGE_ID = 5;

        public static IIdentifierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 186));
            if (iInterface == null || !(iInterface instanceof IIdentifierService)) {
                return new Proxy(obj);
            }
            return (IIdentifierService) iInterface;
        }

        public static class Proxy implements IIdentifierService {
            private IBinder remote;

            @Override
            public IBinder asBinder() {
                return null;
            }

            public Proxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public String getOaid() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();

                String value = null;

                try {
                    try {
                        obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 31));
                        this.remote.transact(TRANSACTION_TOKEN_ID, obtain, obtain2, 0);
                        obtain2.readException();
                        value = obtain2.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return value;
            }

            @Override
            public String getVaid() {
                String str;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken((HexDecryptUtils.decrypt(new byte[]{}, 173)));
                    this.remote.transact(TRANSACTION_VAID_ID, obtain, obtain2, 0);
                    obtain2.readException();
                    str = obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    str = null;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return str;
            }

            @Override
            public boolean isSupported() {

                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean isSupported = false;


                try {
                    obtain.writeInterfaceToken((HexDecryptUtils.decrypt(new byte[]{}, 201)));
                    this.remote.transact(TRANSACTION_IS_SUPPORTED_ID, obtain, obtain2, 0);
                    obtain2.readException();
                    isSupported = obtain2.readInt() != 0;
                } catch (Throwable e) {
                    // failures are reported as unsupported
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return isSupported;
            }


            @Override
            public String getIdByPackage(String packageName) {
                String str;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    try {
                        obtain.writeInterfaceToken((HexDecryptUtils.decrypt(new byte[]{}, 7)));
                        obtain.writeString(packageName);
                        this.remote.transact(TRANSACTION_GET_ID_BY_PACKAGE_ID, obtain, obtain2, 0);
                        obtain2.readException();
                        str = obtain2.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = null;
                    }
                    return str;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }


            @Override
            public String getVaidByPackage(String packageName) {
                String str;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    try {
                        obtain.writeInterfaceToken((Base64DecryptUtils.decrypt(new byte[]{}, 117)));
                        obtain.writeString(packageName);
                        this.remote.transact(TRANSACTION_GET_VAID_BY_PACKAGE_ID, obtain, obtain2, 0);
                        obtain2.readException();
                        str = obtain2.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = null;
                    }
                    return str;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 160);
            switch (code) {
                case TRANSACTION_TOKEN_ID:
                    data.enforceInterface(descriptor);
                    String str2 = getOaid();
                    reply.writeNoException();
                    reply.writeString(str2);
                    return true;
                case TRANSACTION_VAID_ID:
                    data.enforceInterface(descriptor);
                    String str3 = getVaid();
                    reply.writeNoException();
                    reply.writeString(str3);
                    return true;
                case TRANSACTION_IS_SUPPORTED_ID:
                    data.enforceInterface(descriptor);
                    boolean isSupported = isSupported();
                    reply.writeNoException();
                    reply.writeInt(isSupported ? 1 : 0);
                    return true;
                case TRANSACTION_GET_ID_BY_PACKAGE_ID:
                    data.enforceInterface(descriptor);
                    String str4 = getIdByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(str4);
                    return true;
                case TRANSACTION_GET_VAID_BY_PACKAGE_ID:
                    data.enforceInterface(descriptor);
                    String str5 = getVaidByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(str5);
                    return true;
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
