/*
 * openDecrypted never returns a stream: every call throws InvalidKeyException, with the requested
 * path in the message.
 */
package app.core;

import android.content.Context;

import java.io.InputStream;
import java.security.InvalidKeyException;

/**
 * Opens the app's hidden asset packs (.ziyun, .zijun). Their key is not part of these sources, so
 * every call is refused and the callers' failure paths run.
 */
public final class AssetDecryptor {

    public static InputStream openDecrypted(Context context, String path) throws InvalidKeyException {
        throw new InvalidKeyException("No key for hidden asset " + path);
    }
}
