/*
 * Binds to a remote identifier service and asks it for the value keyed "OUID", identifying the
 * caller by package name and by a SHA-1 hex digest of its first signing certificate. The
 * ServiceConnection stores a binder proxy in service and then notifies lock, so a thread waiting
 * on lock wakes once connected. getOuid throws RemoteException while service is null. The package
 * name and hash are worked out lazily and cached, and Holder keeps a single shared instance.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OpenIdClient {
    /**
     * Holder's static field is created when Holder is first used.
     */
    public static class Holder {
        public static final OpenIdClient instance = new OpenIdClient();
    }

    /**
     * Monitor notified on connect; a waiter must synchronize on it before calling wait.
     */
    public final Object lock = new Object();
    /**
     * Set on connect, cleared on disconnect, and read by getOuid.
     */
    public OpenIdService service = null;
    public final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            OpenIdService openIdService;
            OpenIdClient openIdClient = OpenIdClient.this;
            if (iBinder == null) {
                openIdService = null;
            } else {
                // A binder from the same process returns its local implementation; otherwise the
                // binder is wrapped in a Proxy that forwards transactions.
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
                if (queryLocalInterface == null || !(queryLocalInterface instanceof OpenIdService)) {
                    OpenIdService.Stub.Proxy proxy = new OpenIdService.Stub.Proxy();
                    proxy.remote = iBinder;
                    openIdService = proxy;
                } else {
                    openIdService = (OpenIdService) queryLocalInterface;
                }
            }
            // Assigned before the notify, so a thread woken on lock finds it already set.
            openIdClient.service = openIdService;
            synchronized (OpenIdClient.this.lock) {
                // notify needs lock's monitor held and wakes at most one waiting thread.
                OpenIdClient.this.lock.notify();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            OpenIdClient.this.service = null;
        }
    };
    public String packageName = null;
    public String signatureHash = null;

    public final String getOuid(Context context) throws RemoteException {
        String str;
        String str2;
        // Cached after the first call; a null or empty value is computed again.
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(this.signatureHash)) {
            String str3 = this.packageName;
            Signature[] signatureArr = null;
            try {
                // Only the first signature is hashed.
                signatureArr = context.getPackageManager().getPackageInfo(str3, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            str = null;
            // If the lookup failed or found no signatures, signatureHash stays null and is tried
            // again on the next call.
            if (signatureArr != null && signatureArr.length > 0) {
                byte[] byteArray = signatureArr[0].toByteArray();
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA1");
                    if (instance != null) {
                        byte[] digest = instance.digest(byteArray);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digest) {
                            // b & 255 | 256 groups as (b & 255) | 256, giving 256..511, whose hex
                            // form always has three digits; dropping the first digit leaves a
                            // zero-padded byte, so 0x0A gives "10a" and then "0a".
                            sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                        }
                        str2 = sb.toString();
                    } else {
                        str2 = null;
                    }
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                    str2 = null;
                }
                str = str2;
            }
            this.signatureHash = str;
        }
        OpenIdService openIdService = this.service;
        if (openIdService == null) {
            throw new RemoteException("OpenID service is not connected");
        }
        String str4 = this.packageName;
        String str5 = this.signatureHash;
        OpenIdService.Stub.Proxy proxy = (OpenIdService.Stub.Proxy) openIdService;
        // The request parcel carries the interface token, package name, signature hash and the key
        // "OUID", written in this fixed order.
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
            obtain.writeString(str4);
            obtain.writeString(str5);
            obtain.writeString("OUID");
            // Flag 0 makes this a blocking call that waits for the reply; readException rethrows
            // any exception the service wrote into it.
            proxy.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            String readString = obtain2.readString();
            // A null or empty reply becomes "", so this method never returns null.
            if (TextUtils.isEmpty(readString)) {
                return "";
            }
            return readString;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
