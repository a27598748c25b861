/*
 * Builds a JSON body of three string fields for each sign-in route and posts it to that route's
 * path under AUTH_URL through NetworkClient.post.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sign-in with a WeChat code or an Alipay auth code at the backend. Calls return at once; the
 * answer comes to the callback on the main thread (NetworkClient).
 */
public final class LoginApi {
    static final String AUTH_URL = "https://api.backend.example:8443/api/auth/";

    public interface LoginResponseCallback extends NetworkClient.Callback {
    }

    public static void wechatLogin(String code, String state, String deviceId, LoginResponseCallback callback) {
        // A HashMap keeps no key order, so the JSON fields may appear in any order.
        Map<String, String> body = new HashMap<>();
        body.put("code", code);
        body.put("state", state);
        body.put("deviceId", deviceId);
        NetworkClient.post(AUTH_URL + "wechat/login", new JSONObject(body).toString(), callback);
    }

    public static void alipayLogin(String authCode, String userId, String deviceId, LoginResponseCallback callback) {
        Map<String, String> body = new HashMap<>();
        // Same body shape as above, with the provider's auth code and user id in place of code and
        // state.
        body.put("authCode", authCode);
        body.put("userId", userId);
        body.put("deviceId", deviceId);
        NetworkClient.post(AUTH_URL + "alipay/login", new JSONObject(body).toString(), callback);
    }
}
