/*
 * Binder interface for an identifier service that answers OAID, VAID, support and per-package ID
 * queries, mapped to transaction codes 1 to 5. Stub.asInterface gives callers either a local
 * implementation or a Proxy. Proxy methods write the interface token and any argument, call
 * transact synchronously, and read one result, turning any failure into null or false.
 * Stub.onTransact is the receiving side: it checks the token, calls the concrete subclass's
 * method, and writes a no-exception marker before the result, which is the layout Proxy reads
 * back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierService extends IInterface {

    public String getIdByPackage(String packageName);

    public String getOaid();

    public String getVaid();

    public String getVaidByPackage(String packageName);

    public boolean isSupported();

    public static abstract class Stub extends Binder implements IIdentifierService {
        /**
         * These codes must match between the Proxy's transact calls and the switch in onTransact;
         * otherwise a call would reach the wrong method.
         */
        private static final int TRANSACTION_OAID_ID = 1;
        private static final int TRANSACTION_VAID_ID = 2;
        private static final int TRANSACTION_IS_SUPPORTED_ID = 3;
        private static final int TRANSACTION_GET_ID_BY_PACKAGE_ID = 4;
        private static final int TRANSACTION_GET_VAID_BY_PACKAGE_ID = 5;

        /**
         * Returns null for a null binder, the in-process implementation when queryLocalInterface
         * finds one of this type, and a new Proxy otherwise.
         */
        public static IIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 186));
            if (iInterface == null || !(iInterface instanceof IIdentifierService)) {
                return new Proxy(binder);
            }
            return (IIdentifierService) iInterface;
        }

        public static class Proxy implements IIdentifierService {
            /**
             * Binder of the remote service; every Proxy call is sent through it.
             */
            private IBinder remote;

            @Override
            public IBinder asBinder() {
                return null;
            }

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String value = null;

                try {
                    // The inner try catches transaction and read failures so that value stays
                    // null, and the outer finally recycles both parcels even then.
                    try {
                        data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 31));
                        this.remote.transact(TRANSACTION_OAID_ID, data, reply, 0);
                        // readException rethrows an exception the service reported, which the
                        // catch turns into a null result.
                        reply.readException();
                        value = reply.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return value;
            }

            @Override
            public String getVaid() {
                // Uses the same layout as getOaid with code 2; on failure vaid is set to null so
                // it is assigned before the return.
                String vaid;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 173));
                    this.remote.transact(TRANSACTION_VAID_ID, data, reply, 0);
                    reply.readException();
                    vaid = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    vaid = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return vaid;
            }

            @Override
            public boolean isSupported() {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isSupported = false;


                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 201));
                    this.remote.transact(TRANSACTION_IS_SUPPORTED_ID, data, reply, 0);
                    reply.readException();
                    // The service sends the boolean as an int, and any nonzero value counts as
                    // true; a failed call leaves false.
                    isSupported = reply.readInt() != 0;
                } catch (Throwable e) {
                    // failures are reported as unsupported
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isSupported;
            }


            /**
             * The package name follows the token, matching onTransact, which reads it right after
             * enforceInterface. Returning inside the try still runs the finally that recycles the
             * parcels.
             */
            @Override
            public String getIdByPackage(String packageName) {
                String id;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    try {
                        data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 7));
                        data.writeString(packageName);
                        this.remote.transact(TRANSACTION_GET_ID_BY_PACKAGE_ID, data, reply, 0);
                        reply.readException();
                        id = reply.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        id = null;
                    }
                    return id;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Same layout as getIdByPackage but with code 5; any failure returns null.
             */
            @Override
            public String getVaidByPackage(String packageName) {
                String vaid;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    try {
                        data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                        data.writeString(packageName);
                        this.remote.transact(TRANSACTION_GET_VAID_BY_PACKAGE_ID, data, reply, 0);
                        reply.readException();
                        vaid = reply.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        vaid = null;
                    }
                    return vaid;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Runs on the service side. For each known code, enforceInterface throws SecurityException
         * when the caller's token differs from the descriptor, before the subclass method is
         * called.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 160);
            switch (code) {
                case TRANSACTION_OAID_ID:
                    data.enforceInterface(descriptor);
                    String oaid = getOaid();
                    // The no-exception marker is written before the result so that the Proxy's
                    // readException finds what it expects.
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case TRANSACTION_VAID_ID:
                    data.enforceInterface(descriptor);
                    String vaid = getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case TRANSACTION_IS_SUPPORTED_ID:
                    data.enforceInterface(descriptor);
                    boolean isSupported = isSupported();
                    reply.writeNoException();
                    // The boolean is encoded as 1 or 0 and decoded by the Proxy with readInt() !=
                    // 0.
                    reply.writeInt(isSupported ? 1 : 0);
                    return true;
                case TRANSACTION_GET_ID_BY_PACKAGE_ID:
                    data.enforceInterface(descriptor);
                    // Reads the package name right after the token, in the same order the Proxy
                    // wrote it.
                    String id = getIdByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                case TRANSACTION_GET_VAID_BY_PACKAGE_ID:
                    data.enforceInterface(descriptor);
                    String packageVaid = getVaidByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(packageVaid);
                    return true;
                // INTERFACE_TRANSACTION is the Binder framework's descriptor query; it is answered
                // with the descriptor and needs no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Other codes go to Binder's default handling, which returns false for codes it
                // does not recognise.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
