/*
 * Process-wide singleton that keeps the main and alternate server URLs and the WeChat app ID in an
 * EncryptedSharedPreferences file named "secure_config_prefs", and hands out an app secret from
 * NativeKeyManager. Each storage read or write opens the store anew through openSecurePrefs. The
 * URL getters fall back to built-in defaults when storage fails, while a missing alternate URL or
 * app ID is filled from a default or a string resource and saved. Failures become false, null or a
 * default, except in openSecurePrefs and clearConfig, which throw.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.pelmevia.piano.security.NativeKeyManager;
import com.pelmevia.piano.security.SecurityFramework;

/**
 * 安全配置管理器
 * 服务器地址与微信AppID保存在EncryptedSharedPreferences中
 */
public class SecureConfigManager {
    private static final String TAG = "SecureConfigManager";
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SecureConfigManager instance;

    // 存储键名
    private static final String API_KEY_PREF = "api_key";
    private static final String WECHAT_APP_ID_PREF = "wechat_app_id";

    // 服务器地址存储键名
    private static final String SERVER_URL_PREF = "server_url";
    private static final String SERVER_URL_ALT_PREF = "server_url_alt";

    // 默认主服务器地址
    private String defaultServerUrl() {
        String domain   = "api";
        String suffix   = ".backend.example";
        String proto    = "https://";
        String port     = ":8443";
        return proto + domain + suffix + port;
    }

    private String defaultAltServerUrl() {
        return "https://api.backend.example:8444";
    }

    private final Context appContext;
    private final SecurityFramework securityFramework;
    
    private SecureConfigManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity. The
        // context passed on later getInstance calls is ignored.
        this.appContext = context.getApplicationContext();
        this.securityFramework = SecurityFramework.getInstance(context);
    }
    
    /**
     * 获取SecureConfigManager单例实例
     */
    public static SecureConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SecureConfigManager.class) {
                if (instance == null) {
                    instance = new SecureConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取应用签名密钥
     * 通过NativeKeyManager获取
     * @return 密钥字符串；环境检测未通过或出错时返回null，取到调试检测占位值时返回无效值
     */
    public String getAppSecret() {
        // Returns null when the environment check fails or anything throws, and "INVALID_KEY" when
        // the key manager returns its fixed sentinel string, so callers must check for both.
        try {
            // 1. 环境检测
            if (!NativeKeyManager.isEnvironmentSafe()) {
                // 不抛异常，返回 null 让调用方处理
                return null;
            }
            
            NativeKeyManager keyManager = new NativeKeyManager();
            String secret = keyManager.getAppSecretKey();
            
            // 2. 检查密钥是否有效
            if (secret.equals("FAKE_KEY_FOR_DEBUGGER_DETECTION")) {
                // 不抛异常，返回无效值
                return "INVALID_KEY";
            }
            
            return secret;
        } catch (Exception e) {
            // 不抛出异常，返回 null 让调用方处理
            return null;
        }
    }

    /**
     * 安全存储服务器地址
     * 校验URL格式，且签名不能为空
     */
    public boolean saveServerUrl(String serverUrl, String signature) {
        // Only the signature's presence is tested; its content plays no part. Any failure,
        // including opening the store, yields false. The value written here is overwritten by the
        // next getServerUrl call.
        try {
            // 签名不能为空
            if (!isNonEmpty(signature)) {
                return false;
            }

            // 验证URL格式
            if (!isValidServerUrl(serverUrl)) {
                return false;
            }

            SharedPreferences prefs = openSecurePrefs();
            prefs.edit().putString(SERVER_URL_PREF, serverUrl).apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 验证服务器URL格式
     */
    private boolean isValidServerUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        
        // 必须使用HTTPS
        if (!url.startsWith("https://")) {
            return false;
        }
        
        // 验证URL格式
        String urlPattern = "^https?://[a-zA-Z0-9.-]+(:[0-9]+)?(/.*)?$";
        return url.matches(urlPattern);
    }

    /**
     * 验证字符串非空
     */
    private boolean isNonEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * 获取主服务器地址（始终使用默认地址，并写入安全存储）
     */
    public String getServerUrl() {
        // Never reads the stored value: it returns the built-in default and writes it to the store
        // each time, so the default still comes back when the write fails.
        try {
            String defaultUrl = defaultServerUrl();

            // 同步到EncryptedSharedPreferences
            SharedPreferences prefs = openSecurePrefs();
            prefs.edit().putString(SERVER_URL_PREF, defaultUrl).apply();

            return defaultUrl;
        } catch (Exception e) {
            return defaultServerUrl();
        }
    }

    /**
     * 获取备用服务器地址（从安全存储读取，缺失时使用默认地址）
     */
    public String getAltServerUrl() {
        try {
            SharedPreferences prefs = openSecurePrefs();
            // A stored URL wins; when the key is absent, the default is saved so later reads find
            // it.
            String url = prefs.getString(SERVER_URL_ALT_PREF, null);
            if (url == null) {
                url = defaultAltServerUrl();
                if (url != null) {
                    prefs.edit().putString(SERVER_URL_ALT_PREF, url).apply();
                }
            }
            return url;
        } catch (Exception e) {
            return defaultAltServerUrl();
        }
    }

    /**
     * 获取微信AppID（优先安全存储）
     */
    public String getWechatAppId() {
        try {
            SharedPreferences prefs = openSecurePrefs();
            String id = prefs.getString(WECHAT_APP_ID_PREF, null);
            if (id == null) {
                // Falls back to a string resource named like the preference key and caches it.
                // Returns null when neither exists or on any error.
                id = readWechatAppIdResource();
                if (id != null) {
                    prefs.edit().putString(WECHAT_APP_ID_PREF, id).apply();
                }
            }
            return id;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 打开安全的EncryptedSharedPreferences
     */
    private SharedPreferences openSecurePrefs() {
        try {
            // The master key comes from the Android keystore via MasterKeys. Preference keys are
            // encrypted with AES256-SIV, so lookups stay deterministic, and values with
            // AES256-GCM.
            return EncryptedSharedPreferences.create(
                    "secure_config_prefs",
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    appContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            // Wrapping failures in SecurityException lets the public methods' catch blocks turn
            // storage problems into their fallbacks.
            throw new SecurityException("无法创建安全存储", e);
        }
    }

    /**
     * 拒绝清除配置，总是抛出SecurityException
     */
    public void clearConfig() {
        throw new SecurityException("仅在调试版本中可清除配置");
    }

    /**
     * 空实现
     */
    public void release() {
    }

    /**
     * 读取微信AppID资源（如果存在）
     */
    private String readWechatAppIdResource() {
        try {
            Resources resources = appContext.getResources();
            // getIdentifier returns 0 when the app has no such resource, which leads to null.
            int resId = resources.getIdentifier(
                    WECHAT_APP_ID_PREF, 
                    "string", 
                    appContext.getPackageName()
            );
            if (resId != 0) {
                return appContext.getString(resId);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
