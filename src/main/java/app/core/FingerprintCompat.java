/*
 * Bridges the platform FingerprintManager and CryptoWrapper, a holder for at most one Cipher, Mac
 * or Signature. FingerprintApi looks up the manager. Its query and authenticate helpers take
 * Object parameters and cast them to FingerprintManager types, so a wrong type fails with
 * ClassCastException at the call. unwrapCryptoObject turns a CryptoWrapper into the
 * FingerprintManager.CryptoObject that authenticate2 and the platform expect. wrapCryptoObject
 * converts a CryptoObject, such as one read back from an authentication result by
 * getCryptoObject2, into a CryptoWrapper.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

@Deprecated
public class FingerprintCompat {

    public abstract static class AuthResultBase {}
  
    public static final class CryptoStub {}

    /**
     * Each constructor stores one primitive and nulls the other two, and the fields are final, so
     * at most one field is ever non-null.
     */
    public static class CryptoWrapper {
        public final Cipher cipher;
        public final Mac mac;
        public final Signature signature;

        public CryptoWrapper(Signature sig) {
            signature = sig;
            cipher = null;
            mac = null;
        }

        public CryptoWrapper(Cipher cipher) {
            this.cipher = cipher;
            signature = null;
            mac = null;
        }

        public CryptoWrapper(Mac mac) {
            this.mac = mac;
            cipher = null;
            signature = null;
        }
    }

    @RequiresApi
    public static class FingerprintApi {
        @DoNotInline
        public static FingerprintManager getFingerprintManager(Context context) {
            FingerprintManager fpm = null;
            int sdk = Build.VERSION.SDK_INT;
            // On API 23 the service is fetched with no feature check. Above 23 it is fetched only
            // when the package manager reports FEATURE_FINGERPRINT. Below 23, or without the
            // feature, the method returns null.
            if (sdk == Build.VERSION_CODES.M) {
                fpm = context.getSystemService(FingerprintManager.class);
            } else if (sdk > Build.VERSION_CODES.M
                    && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                fpm = context.getSystemService(FingerprintManager.class);
            }
            return fpm;
        }

		@RequiresApi
        @DoNotInline
        public static boolean hasEnrolledFingerprints2(Object manager) {
            // Callers must pass the manager returned by getFingerprintManager; any other object
            // fails the cast.
            return ((FingerprintManager) manager).hasEnrolledFingerprints();
        }

		@RequiresApi
        @DoNotInline
        public static boolean isHardwareDetected2(Object manager) {
            return ((FingerprintManager) manager).isHardwareDetected();
        }

        @RequiresApi
        @DoNotInline
        public static void authenticate2(Object manager,
                                         Object crypto, CancellationSignal cancel, int flags,
                                         Object callback, Handler handler) {
            ((FingerprintManager) manager).authenticate((FingerprintManager.CryptoObject) crypto, cancel,
                    flags, (FingerprintManager.AuthenticationCallback) callback, handler);
        }

        @DoNotInline
        public static FingerprintManager.CryptoObject getCryptoObject2(Object o) {
            // The argument must be a FingerprintManager.AuthenticationResult, the object handed to
            // an authentication callback on success.
            return ((FingerprintManager.AuthenticationResult) o).getCryptoObject();
        }

        @DoNotInline
        public static FingerprintManager.CryptoObject unwrapCryptoObject(CryptoWrapper c) {
            // A null wrapper, or one whose three fields are all null, produces null, and
            // FingerprintManager.authenticate then runs without a crypto object.
            if (c == null)
                return null;
				Mac mac = c.mac;
				Signature sig = c.signature;
				Cipher cip = c.cipher;
			  // Because a wrapper holds at most one primitive, at most one of these branches can
			  // match.
			  if (cip != null) {
			    return new FingerprintManager.CryptoObject(cip);
			  }
			  if (sig != null) {
		      return new FingerprintManager.CryptoObject(sig);
			  }
			  if (mac != null) {
		      return new FingerprintManager.CryptoObject(mac);
			  }
			  return null;
        }

        @DoNotInline
        public static CryptoWrapper wrapCryptoObject(Object o) {
			    FingerprintManager.CryptoObject rawCrypto
			        = (FingerprintManager.CryptoObject) o;
			    CryptoWrapper wrapper = null;
				// A null CryptoObject, or one holding no cipher, signature or mac, yields null.
				// Otherwise the first present of cipher, signature and mac is wrapped.
				if (rawCrypto != null) {
					if (rawCrypto.getCipher() != null) {
						wrapper = new CryptoWrapper(rawCrypto.getCipher());
					} else if (rawCrypto.getSignature() != null) {
						wrapper = new CryptoWrapper(rawCrypto.getSignature());
					} else if (rawCrypto.getMac() != null) {
						wrapper = new CryptoWrapper(rawCrypto.getMac());
					}
				}
			return wrapper;
        }
    }
}
