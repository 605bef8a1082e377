/*
 * Defines a binder interface with one call that ships a Bundle to another process. asInterface
 * returns the local object when the binder belongs to this process, so no parceling happens;
 * otherwise it wraps the binder in the proxy. The proxy's sendBundle writes the interface token, a
 * presence flag and the bundle into a parcel, then issues transaction code 1. If the remote side
 * does not handle that code, the call goes to the static default implementation when one is set.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
    void sendBundle(Bundle bundle) throws RemoteException ;

    public static abstract class Stub extends Binder implements McsSdkService {
        private static final String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService" ;
        static final int TRANSACTION_sendBundle = 1 ;

        public static McsSdkService asInterface(IBinder binder) {
            if (binder == null) {
                return null ;
            }
            // queryLocalInterface is non-null only for a local object registered under this
            // descriptor; any other binder gets a new proxy on each call.
            IInterface iInter = binder.queryLocalInterface(DESCRIPTOR) ;
            if (iInter != null && iInter instanceof McsSdkService) {
                return (McsSdkService) iInter ;
            }
            return new McsSdkServiceProxy(binder) ;
        }

        public static McsSdkService getDefaultImpl() {
            return McsSdkServiceProxy.defaultImpl ;
        }

        public static class McsSdkServiceProxy implements McsSdkService {

            public IBinder remote ;
            public static McsSdkService defaultImpl ;

            public McsSdkServiceProxy(IBinder binder) {
                remote = binder ;
            }

            @Override
            public IBinder asBinder() {
                return remote ;
            }

            @Override
            public void sendBundle(Bundle bundle) throws RemoteException {
                // 注意这里, 还是 AIDL 的基础, 这里使用binder 跨进程传输
                Parcel data = Parcel.obtain() ;
                Parcel reply = Parcel.obtain() ;
                try {
                    // The token must equal the descriptor the receiving side enforces, or that
                    // side rejects the transaction.
                    data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService") ;
                    // The leading 1 or 0 tells the reader whether a Bundle follows, so a null
                    // bundle arrives as null rather than as a bad read.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Stub.TRANSACTION_sendBundle 保证和服务的传输码一致
                    boolean ret = remote.transact(Stub.TRANSACTION_sendBundle, data, reply, 0);
                    // transact returns false when the remote did not handle the code. Only then,
                    // and only with a default implementation set, is the call replayed through it,
                    // and the reply is not read.
                    if (!ret && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendBundle(bundle);
                        return;
                    }
                    // Rethrows on this side any exception the remote wrote into the reply.
                    reply.readException();
                } finally {
                    // Both pooled parcels are recycled on every path, including the early return
                    // and a thrown RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
