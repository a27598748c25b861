/*
 * Parses the login server's JSON reply to an Alipay login. On success it stores the tokens and
 * profile through UserSessionManager; every failure goes to the context's error listener. For
 * success it casts that listener to LoginResultHandler to call handleLoginSuccess, so the context
 * must be built with a LoginResultHandler, as LoginClickListener does.
 */
package com.pelmevia.piano.activity;

import app.core.LoginApi;
import app.core.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayLoginResponseHandler implements LoginApi.LoginResponseCallback {
    public final AlipayLoginContext loginContext;

    public AlipayLoginResponseHandler(AlipayLoginContext loginContext) {
        this.loginContext = loginContext;
    }

    @Override
    public final void onResponse(String response) {
        AlipayLoginContext.AlipayErrorListener cb = loginContext.callback;
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-boolean success field counts as failure, so the reply takes the
            // failure branch with whatever message it carries, or an empty one.
            boolean success = json.optBoolean("success", false);
            String message = json.optString("message", "");

            if (success) {
                // getJSONObject throws JSONException when data or userInfo is absent, so such a
                // reply gets the parse-failure message and nothing is saved; fields missing inside
                // them take the defaults instead.
                JSONObject data = json.getJSONObject("data");
                String accessToken = data.optString("accessToken", "");
                String refreshToken = data.optString("refreshToken", "");
                String tokenType = data.optString("tokenType", "Bearer");
                int expiresIn = data.optInt("expiresIn", 604800);

                JSONObject userInfo = data.getJSONObject("userInfo");
                String userId = userInfo.optString("userId", "");
                String nickname = userInfo.optString("nickName", "支付宝用户");
                String avatar = userInfo.optString("avatar", "");
                String province = userInfo.optString("province", "");
                String city = userInfo.optString("city", "");
                String gender = userInfo.optString("gender", "");

                // getInstance is called with the activity ahead of the static save calls, and its
                // return value is not used.
                UserSessionManager.getInstance(loginContext.activity);
                // Tokens are saved before the profile, and both before handleLoginSuccess, so the
                // success handler runs with the session already stored.
                UserSessionManager.saveJwtTokens(accessToken, expiresIn, refreshToken, tokenType);
                UserSessionManager.saveAlipayUser(userId, nickname, avatar, province, city, gender);

                ((LoginResultHandler) cb).handleLoginSuccess(nickname, userId);
            } else {
                cb.onError("支付宝登录失败: " + message);
            }
        } catch (JSONException e) {
            cb.onError("响应解析失败");
        } catch (Exception e) {
            // Besides runtime errors, this catches a ClassCastException when the listener is not a
            // LoginResultHandler, and any exception thrown by handleLoginSuccess, reporting its
            // message text.
            cb.onError("处理登录结果失败: " + e.getMessage());
        }
    }

    @Override
    public final void onError(String error) {
        // Request-level failure from LoginApi, given the same failure prefix as a reply with
        // success false.
        loginContext.callback.onError("支付宝登录失败: " + error);
    }
}
