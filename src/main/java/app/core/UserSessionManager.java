/*
 * Manages the signed-in session through a single process-wide instance. login reports success at
 * once when the token store already holds a token for the same user; otherwise it posts a JSON
 * login request through the apiClient's OkHttp client and leaves the response to an
 * app.core.LoginCallback. The static save methods write profile, VIP and token values into
 * ConfigManager.instance and do nothing when it is null. logout removes those keys along with the
 * token store and legacy preferences. apiClient is not set here, so it must be assigned before
 * login can reach the network.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UserSessionManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile UserSessionManager instance;
    
    public final SecureTokenStore tokenStore;
    
    public final Context context;
    
    public RefreshClient apiClient;

    public UserSessionManager(Context context) {
        // Only the application context is retained, so the singleton never pins a shorter-lived
        // context; the token store is given the context exactly as passed.
        this.context = context.getApplicationContext();
        this.tokenStore = SecureTokenStore.getInstance(context);
    }

    /**
     * The first caller's context builds the instance, and contexts passed on later calls are
     * ignored.
     */
    public static UserSessionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager(context);
                }
            }
        }
        return instance;
    }

    public interface LoginCallback {
        void onSuccess();
    }

    /**
     * 后台自动登录（异步）
     */
    public final void login(String userId, String deviceId, LoginCallback callback) {
        // 已有 Token 且用户一致时直接回调成功
        String existingToken = tokenStore.getAccessToken();
        // Both a non-empty access token and a stored user_id equal to userId are required, so a
        // different user falls through to a fresh login. userId must be non-null, since equals is
        // called on it.
        if (existingToken != null && !existingToken.isEmpty() && userId.equals(tokenStore.prefs.getString("user_id", null))) {
            callback.onSuccess();
            return;
        }

        // With no apiClient nothing happens and callback is never invoked.
        if (apiClient != null) {
            // 用包装器包住回调，交给登录响应处理
            LoginListenerWrapper loginCallback = new LoginListenerWrapper(callback);
            
            // 构建登录请求
            try {
                JSONObject requestBody = new JSONObject();
                requestBody.put("userId", userId);
                requestBody.put("deviceId", deviceId);

                // 创建 RequestBody
                RequestBody body = RequestBody.create(
                    requestBody.toString(), 
                    RefreshClient.JSON // 使用 RefreshClient 中的 JSON 常量
                );

                // Once built, the request is enqueued asynchronously and login returns at once.
                // The response handler receives the client, the wrapped callback and both ids, and
                // runs later on an OkHttp worker thread.
                Request request = new Request.Builder()
                    .url("https://app-backend.example/api/auth/login")
                    .post(body)
                    .build();

                // 使用 OkHttpClient 异步执行请求
                apiClient.client.newCall(request).enqueue(new app.core.LoginCallback(apiClient, loginCallback, userId, deviceId));
            } catch (Exception e) {
                // Any failure while building or queueing the request ends the method without
                // invoking callback.
                e.getMessage();
            }
        }
    }

    /**
     * 保存 VIP 订阅状态（根据后端返回的格式）
     */
    public static void saveVipInfo(JSONObject vipData, String userId, String deviceId) {
        // Missing fields default to false, an empty string or 0, so a response without hasVip
        // counts as not subscribed and clears the details.
        try {
            ConfigManager configManager = ConfigManager.instance;
            if (configManager == null) return;
            
            boolean hasVip = vipData.optBoolean("hasVip", false);
            
            if (hasVip) {
                String plan = vipData.optString("plan", "");
                long subscribeTime = vipData.optLong("subscribeTime", 0L);
                long expiryTime = vipData.optLong("expiryTime", 0L);
                String orderId = vipData.optString("orderId", "");
                
                configManager.setConfig(Boolean.TRUE, "VIP_SUBSCRIBED");
                configManager.setConfig(plan, "VIP_PLAN");
                configManager.setConfig(subscribeTime, "VIP_SUBSCRIBE_TIME");
                // expiryTime is stored as its decimal string while subscribeTime stays a long, so
                // readers of these two keys must expect different types.
                configManager.setConfig(String.valueOf(expiryTime), "VIP_EXPIRY_TIME");
                configManager.setConfig(orderId, "VIP_ORDER_ID");
                configManager.setConfig(userId, "VIP_USER_ID");
                configManager.setConfig(deviceId, "VIP_DEVICE_ID");
            } else {
                // This path writes FALSE rather than removing VIP_SUBSCRIBED, and it drops every
                // detail key so no stale plan or order survives.
                configManager.setConfig(Boolean.FALSE, "VIP_SUBSCRIBED");
                configManager.removeConfig("VIP_PLAN");
                configManager.removeConfig("VIP_SUBSCRIBE_TIME");
                configManager.removeConfig("VIP_EXPIRY_TIME");
                configManager.removeConfig("VIP_ORDER_ID");
                configManager.removeConfig("VIP_USER_ID");
                configManager.removeConfig("VIP_DEVICE_ID");
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 清除所有会话数据
     */
    public final void logout() {
        // The steps run in order: token store first, then legacy preferences, then ConfigManager.
        // The inner try lets ConfigManager cleanup proceed even if the legacy preferences fail,
        // while a failure in clearTokens skips everything after it.
        try {
            // 清除 Token 存储
            tokenStore.clearTokens();

            // 清除旧存储中的身份信息
            try {
                SharedPreferences oldPrefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
                // apply writes asynchronously, so the removal may not yet be on disk when logout
                // returns.
                oldPrefs.edit()
                    .remove("wechat_openid")
                    .remove("wechat_unionid")
                    .remove("alipay_user_id")
                    .apply();
            } catch (Exception ignored) {
            }
            
            // 同时清除 ConfigManager 中的相关数据
            ConfigManager configManager = ConfigManager.instance;
            if (configManager != null) {
                // 清除 JWT Token 相关配置
                configManager.removeConfig("JWT_ACCESS_TOKEN");
                configManager.removeConfig("JWT_REFRESH_TOKEN");
                configManager.removeConfig("JWT_TOKEN_TYPE");
                configManager.removeConfig("JWT_EXPIRES_IN");
                configManager.removeConfig("JWT_TOKEN_TIME");
                
                // 清除用户信息相关配置
                configManager.removeConfig("USER_LOGIN_TYPE");
                configManager.removeConfig("user_login_token");
                configManager.removeConfig("USER_NICKNAME");
                configManager.removeConfig("user_login_time");
                configManager.removeConfig("user_phone_number");
                configManager.removeConfig("USER_OPENID");
                configManager.removeConfig("USER_ALIPAY_USER_ID");
                configManager.removeConfig("USER_AVATAR");
                configManager.removeConfig("USER_SEX");
                configManager.removeConfig("USER_COUNTRY");
                configManager.removeConfig("USER_PROVINCE");
                configManager.removeConfig("USER_CITY");
                configManager.removeConfig("USER_GENDER");
                
                // 清除 VIP 相关配置
                configManager.setConfig(Boolean.FALSE, "VIP_SUBSCRIBED");
                // VIP_SUBSCRIBED has just been set to FALSE, matching saveVipInfo's non-VIP
                // branch. VIP_PAY_TYPE is also removed here, although none of the save methods in
                // this class write it.
                configManager.removeConfig("VIP_EXPIRY_TIME");
                configManager.removeConfig("VIP_SUBSCRIBE_TIME");
                configManager.removeConfig("VIP_PLAN");
                configManager.removeConfig("VIP_PAY_TYPE");
                configManager.removeConfig("VIP_ORDER_ID");
                configManager.removeConfig("VIP_USER_ID");
                configManager.removeConfig("VIP_DEVICE_ID");
                
                // 清除隐私政策同意状态
                configManager.removeConfig("privacy_policy_agreed");
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 保存微信用户信息到 ConfigManager
     * @param openid 微信 openid
     * @param nickname 用户昵称
     * @param avatarUrl 微信头像地址
     * @param sex 性别
     * @param country 国家
     * @param province 省份
     * @param city 城市
     */
    public static void saveWechatUser(String openid, String nickname, String avatarUrl, int sex, String country, String province, String city) {
        try {
            ConfigManager configManager = ConfigManager.instance;
            if (configManager == null) return;
            
            // The avatar gets a timestamp query through appendTimestamp, so each save stores a
            // distinct URL; the other provider's save method below keeps its avatar URL unchanged.
            String avatarWithTimestamp = appendTimestamp(avatarUrl);
            
            // user_login_token is built locally from a fixed prefix and the openid, and the openid
            // is also written under user_phone_number.
            configManager.setConfig("wechat_token_" + openid, "user_login_token");
            configManager.setConfig(openid, "user_phone_number");
            configManager.setConfig(nickname, "USER_NICKNAME");
            configManager.setConfig("wechat", "USER_LOGIN_TYPE");
            configManager.setConfig(avatarWithTimestamp, "USER_AVATAR");
            configManager.setConfig(openid, "USER_OPENID");
            // sex is stored as an int under USER_SEX, whereas the other provider's save method
            // stores a gender string under USER_GENDER.
            configManager.setConfig(sex, "USER_SEX");
            configManager.setConfig(country, "USER_COUNTRY");
            configManager.setConfig(province, "USER_PROVINCE");
            configManager.setConfig(city, "USER_CITY");
            configManager.setConfig(System.currentTimeMillis(), "user_login_time");
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 保存支付宝用户信息到 ConfigManager
     * @param alipayUserId 支付宝 user_id
     * @param nickname 用户昵称
     * @param avatarUrl 支付宝头像地址
     * @param province 省份
     * @param city 城市
     * @param gender 性别
     */
    public static void saveAlipayUser(String alipayUserId, String nickname, String avatarUrl, String province, String city, String gender) {
        try {
            ConfigManager configManager = ConfigManager.instance;
            if (configManager == null) return;
            
            // As in the method above, the login token is a local prefix plus the user id, which
            // also fills user_phone_number; USER_SEX is not written here.
            configManager.setConfig("alipay_token_" + alipayUserId, "user_login_token");
            configManager.setConfig(alipayUserId, "user_phone_number");
            configManager.setConfig(nickname, "USER_NICKNAME");
            configManager.setConfig("alipay", "USER_LOGIN_TYPE");
            configManager.setConfig(avatarUrl, "USER_AVATAR");
            configManager.setConfig(alipayUserId, "USER_ALIPAY_USER_ID");
            configManager.setConfig(province, "USER_PROVINCE");
            configManager.setConfig(city, "USER_CITY");
            configManager.setConfig(gender, "USER_GENDER");
            // user_login_time holds the save moment in epoch milliseconds.
            configManager.setConfig(System.currentTimeMillis(), "user_login_time");
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 保存JWT token信息到ConfigManager
     * @param accessToken 访问令牌
     * @param expiresIn 过期时间
     * @param refreshToken 刷新令牌
     * @param tokenType 令牌类型
     */
    public static void saveJwtTokens(String accessToken, int expiresIn, String refreshToken, String tokenType) {
        try {
            ConfigManager configManager = ConfigManager.instance;
            if (configManager == null) return;
            
            // 保存JWT相关信息
            configManager.setConfig(accessToken, "JWT_ACCESS_TOKEN");
            configManager.setConfig(refreshToken, "JWT_REFRESH_TOKEN");
            configManager.setConfig(tokenType, "JWT_TOKEN_TYPE");
            configManager.setConfig(expiresIn, "JWT_EXPIRES_IN");
            // JWT_TOKEN_TIME records when these values were saved, in epoch milliseconds, while
            // expiresIn is stored unchanged.
            configManager.setConfig(System.currentTimeMillis(), "JWT_TOKEN_TIME");
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 调试用：格式化当前会话状态（结果未使用）
     */
    public final void logSessionStatus() {
        SharedPreferences sharedPreferences = tokenStore.prefs;
        try {
            String userId = sharedPreferences.getString("user_id", null);
            String deviceId = sharedPreferences.getString("device_id", null);
            long tokenExpiry = sharedPreferences.getLong("token_expiry", 0L);
            
            String accessToken = tokenStore.getAccessToken();
            boolean hasValidToken = accessToken != null && !accessToken.isEmpty();
            // Integer division truncates toward zero: 90,000 ms left gives 1 minute, and a missing
            // token_expiry (0) gives a large negative count.
            long minutesLeft = (tokenExpiry - System.currentTimeMillis()) / 1000 / 60;
            
            String.format("用户: %s, 设备: %s, 有效: %b, 剩余: %d分钟", 
                userId, deviceId, hasValidToken, minutesLeft);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * Null or blank URLs come back unchanged. Otherwise a t parameter holding the current epoch
     * milliseconds is added, joined with & when the URL already contains ?. For example, a.png
     * becomes a.png?t=<millis> and a.png?s=1 becomes a.png?s=1&t=<millis>.
     */
    public static String appendTimestamp(String url) {
        if (url == null || url.trim().isEmpty()) return url;
        long timestamp = System.currentTimeMillis();
        return url.contains("?") ? url + "&t=" + timestamp : url + "?t=" + timestamp;
    }
}
