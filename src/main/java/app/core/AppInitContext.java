/*
 * Gathers what startup code needs from an activity, its application context and the shared
 * UserSessionManager, while recordLogin stores a login id in preferences.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * What an activity's start needs at hand: the application context and the session manager.
 */
public final class AppInitContext {
    public final Context context;
    public final UserSessionManager sessionManager;

    public AppInitContext(Activity activity) {
        this.context = activity.getApplicationContext();
        this.sessionManager = UserSessionManager.getInstance(activity);
    }

    /**
     * Keeps the signed-in id in "user_prefs" under its kind (wechat_unionid, wechat_openid or
     * alipay_user_id), the keys UserSessionManager.logout clears.
     */
    public static void recordLogin(Context context, String id, String type) {
        // Only "alipay" is renamed, to alipay_user_id; any other type becomes the key as it
        // stands, e.g. type wechat_openid stores under wechat_openid. apply writes in the
        // background.
        context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("alipay".equals(type) ? "alipay_user_id" : type, id).apply();
    }
}
