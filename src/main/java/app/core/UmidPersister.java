/*
 * Encrypts the UMID with Crypto's default key and saves it under "umidtk" in the "xxxwww_v2" store
 * through PrefsWriter. A null context skips the write, any Throwable is swallowed, and the
 * synchronized method runs one call at a time.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;

public final class UmidPersister {
    /**
     * 加密后持久化 UMID 到存储
     */
    public static synchronized void persistUmid(Context context, String umid) {
        if (!StringUtils.isBlank("xxxwww_v2") &&
                !StringUtils.isBlank("umidtk") &&
                context != null) {
            try {
                umid = Crypto.encrypt(Crypto.defaultKey(), umid);

                HashMap<String, String> metaData = new HashMap<>();
                metaData.put("umidtk", umid);

                PrefsWriter.save(context, "xxxwww_v2", metaData);
            } catch (Throwable ignored) {
            }
        }
    }
}
