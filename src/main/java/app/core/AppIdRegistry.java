/*
 * Holds a shared static concurrent cache, a runnable that reads that cache, an enum giving each
 * feature its app id string, and a no-argument callback interface.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class AppIdRegistry {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public final class CacheCleanupTask implements Runnable {
        @Override
        public final void run() {
            ConcurrentHashMap entries = cache;
            throw null;
        }
    }

    public enum AppId {
        Invoice("YOUR_INVOICE_APP_ID"),
        AccountAuth("YOUR_ACCOUNT_AUTH_APP_ID"),
        Deduct("YOUR_DEDUCT_APP_ID");

        /**
         * Public and non-final, so any code can reassign a constant's id for every user of it.
         */
        public String appId;

        AppId(String appId) {
            this.appId = appId;
        }
    }

    public interface Callback {
        void invoke();
    }

}
