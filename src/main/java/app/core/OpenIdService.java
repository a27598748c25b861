/*
 * Proxy only returns the binder held in remote, so that field must be set before asBinder is
 * called. No service methods are declared here.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the device maker's open id service (com.heytap.openid.IOpenID).
 */
public interface OpenIdService extends IInterface {

    /**
     * Holder of the binder proxy.
     */
    final class Stub {

        private Stub() {
        }

        /**
         * Calls the service in another process through its binder.
         */
        public static class Proxy implements OpenIdService {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
