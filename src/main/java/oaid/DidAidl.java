/*
 * Defines a Binder interface that reads an OAID, a VAID and a limit flag from a remote service. It
 * also defines a stub whose static asInterface returns either the local implementation or a proxy.
 * For each call, the proxy writes the interface token into a fresh Parcel, calls transact with a
 * fixed code, checks the reply for a remote exception and reads the result. Both parcels are
 * recycled on every path. The string getters fall back to an empty string on failure, and
 * isLimited falls back to true.
 */
package oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface DidAidl extends IInterface {
    String getOaid();

    boolean isLimited();

    String getVaid();

    abstract class DidAidlStub extends Binder implements DidAidl {

        public static DidAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // The descriptor here must equal the token each proxy method writes. A binder in
                // the same process hands back the object registered under it.
                IInterface localInterface = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                // With no local interface, or one that is not a DidAidl, the binder is wrapped in
                // a proxy that marshals every call.
                return (DidAidl) ((localInterface == null || !(localInterface instanceof DidAidl)) ? new DidAidlProxy(binder) : localInterface);
            }
        }

        public static class DidAidlProxy implements DidAidl {
            public IBinder remote;

            public DidAidlProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String value;
                String result;
                try {
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    // Flags 0 makes this a blocking two-way call, so reply already holds the
                    // answer when transact returns.
                    this.remote.transact(3, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply, and
                    // the catch below turns it into an empty string.
                    reply.readException();
                    value = reply.readString();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    result = "";
                    return result;
                }

                reply.recycle();
                data.recycle();
                result = value;
                return result;
            }

            @Override
            public boolean isLimited() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean limited;
                try {
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as limited.
                    limited = reply.readInt() != 0;
                } catch (Exception e) {
                    limited = true;
                    return limited;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return limited;
            }

            @Override
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String value;
                String result;
                try {
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    value = reply.readString();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    result = "";
                    return result;
                }

                reply.recycle();
                data.recycle();
                result = value;
                return result;
            }
        }
    }
}
