/*
 * Parses the login server's JSON reply to a WeChat login. On success it saves the tokens and
 * WeChat profile, then passes nickname, openid and unionid to the success handler; other outcomes
 * go to the context's error listener. The listener must be a WechatLoginCallbackHandler for the
 * success cast, which is how LoginClickListener builds it.
 */
package com.pelmevia.piano.activity;

import app.core.LoginApi;
import app.core.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class WechatLoginResponseHandler implements LoginApi.LoginResponseCallback {
    public final LoginFlowContext loginContext;

    public WechatLoginResponseHandler(LoginFlowContext loginContext) {
        this.loginContext = loginContext;
    }

    @Override
    public final void onResponse(String response) {
        LoginFlowContext.LoginErrorListener cb = loginContext.callback;
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.optBoolean("success", false);
            // message is read before success is checked, is used only in the failure text, and is
            // empty if absent.
            String message = json.optString("message", "");

            if (success) {
                JSONObject data = json.getJSONObject("data");
                String accessToken = data.optString("accessToken", "");
                String refreshToken = data.optString("refreshToken", "");
                String tokenType = data.optString("tokenType", "Bearer");
                int expiresIn = data.optInt("expiresIn", 604800);

                // A missing data or userInfo object raises JSONException and gives the
                // parse-failure message, while missing fields inside them fall back to the
                // defaults given.
                JSONObject userInfo = data.getJSONObject("userInfo");
                String openid = userInfo.optString("openid", "");
                String nickname = userInfo.optString("nickname", "微信用户");
                String headimgurl = userInfo.optString("headimgurl", "");
                int sex = userInfo.optInt("sex", 0);
                String country = userInfo.optString("country", "");
                String province = userInfo.optString("province", "");
                String city = userInfo.optString("city", "");
                // unionid defaults to empty, which onLoginSuccess treats like null, falling back
                // to openid.
                String unionid = userInfo.optString("unionid", "");

                UserSessionManager.getInstance(loginContext.activity);
                UserSessionManager.saveJwtTokens(accessToken, expiresIn, refreshToken, tokenType);
                // unionid is not passed to saveWechatUser here; it only reaches onLoginSuccess.
                UserSessionManager.saveWechatUser(openid, nickname, headimgurl, sex, country, province, city);

                ((WechatLoginCallbackHandler) cb).onLoginSuccess(nickname, openid, unionid);
            } else {
                cb.onError("微信登录失败: " + message);
            }
        } catch (JSONException e) {
            cb.onError("响应解析失败");
        } catch (Exception e) {
            // Also catches a ClassCastException when the listener is another type, and exceptions
            // from the success handler outside its own try block.
            cb.onError("处理登录结果失败: " + e.getMessage());
        }
    }

    @Override
    public final void onError(String error) {
        // Request-level failure from LoginApi, given the same prefix as a reply with success
        // false; WechatLoginCallbackHandler.onError then resets the screen.
        loginContext.callback.onError("微信登录失败: " + error);
    }
}
