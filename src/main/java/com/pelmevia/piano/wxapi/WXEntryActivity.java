/*
 * Receives WeChat SDK callbacks for both sharing and login. onCreate and onNewIntent pass the
 * incoming Intent to the IWXAPI held by WeChatLoginManager, which calls back onReq or onResp on
 * this activity. onResp sends a share response to the one-shot ShareCallbacks.pendingCallback.
 * Every other response type goes to WeChatLoginManager.onAuthResult, and the activity finishes in
 * both cases.
 */
package com.pelmevia.piano.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.ShareCallbacks;
import app.core.WeChatLoginManager;

/**
 * 微信回调Activity（登录 + 分享）
 *
 * 作用：
 * 1. 接收微信回调
 * 2. 转发结果给对应的 Manager
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            // 从 Manager 获取 IWXAPI
            api = WeChatLoginManager.getInstance().api;

            // Without an api from the manager there is nothing to dispatch the intent to, so the
            // activity closes at once; an exception during setup also closes it.
            if (api != null) {
                api.handleIntent(getIntent(), this);
            } else {
                finish();
            }

        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        try {

            // setIntent makes getIntent return the newest callback intent rather than the one that
            // first launched the activity.
            setIntent(intent);

            if (api != null) {
                api.handleIntent(intent, this);
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * 微信请求回调
     */
    @Override
    public final void onReq(BaseReq req) {

        req.getType();
    }

    /**
     * 微信响应回调
     */
    @Override
    public final void onResp(BaseResp resp) {

        resp.getType();

        // =========================
        // 微信分享回调
        // =========================

        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {

            int errCode = resp.errCode;
            // The pending callback is read and cleared before dispatch, so each share result is
            // delivered at most once and a later response finds null.
            ShareCallbacks.ShareCallback cb = ShareCallbacks.pendingCallback;
            ShareCallbacks.pendingCallback = null;

            if (cb != null) {
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        cb.onSuccess();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        cb.onCancel();
                        break;
                    // Any code other than success or user cancel is reported as a failure with a
                    // fixed message.
                    default:
                        cb.onFailure("分享失败");
                        break;
                }
            }

            finish();
            return;
        }

        // =========================
        // 微信登录回调
        // =========================

        try {

            String code = null;
            String state = null;

            switch (resp.errCode) {

                case BaseResp.ErrCode.ERR_OK:

                    // A success reaches the manager only when the response is a SendAuth.Resp
                    // carrying the auth code and state; other responses with ERR_OK send nothing
                    // here.
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;

                        code = authResp.code;
                        state = authResp.state;

                        WeChatLoginManager.getInstance().onAuthResult(code, resp.errCode, state, resp.errStr);
                    }
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:

                    WeChatLoginManager.getInstance().onAuthResult(null, resp.errCode, null, "用户取消授权");
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:

                    WeChatLoginManager.getInstance().onAuthResult(null, resp.errCode, null, "用户拒绝授权");
                    break;

                case BaseResp.ErrCode.ERR_UNSUPPORT:

                    WeChatLoginManager.getInstance().onAuthResult(null, resp.errCode, null, "微信版本不支持该功能");
                    break;

                // Unlisted error codes pass on the SDK's errStr, falling back to a fixed message
                // when it is null.
                default:

                    WeChatLoginManager.getInstance().onAuthResult(null, resp.errCode, null, resp.errStr != null ? resp.errStr : "未知错误");
                    break;
            }

        } catch (Exception e) {

            // An exception while handling is reported with error code -1 and the exception message
            // appended, and the finally block still finishes the activity.
            WeChatLoginManager.getInstance().onAuthResult(null, -1, null, "处理微信响应异常: " + e.getMessage());

        } finally {

            finish();
        }
    }
}
