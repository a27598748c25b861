/*
 * Receives WeChat payment callbacks. It creates its own IWXAPI in onCreate, passes each incoming
 * Intent to it, and in onResp delivers pay results to the one-shot PayCallbacks.pendingCallback
 * before finishing. Responses of other types are ignored and leave the activity open.
 */
package com.pelmevia.piano.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.PayCallbacks;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
    public IWXAPI api;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
        }
    }
    
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent runs first so getIntent reflects the newest callback intent; the dispatch then
        // relies on the api that onCreate assigned.
        api.handleIntent(intent, this);
    }
    
    @Override
    public final void onReq(BaseReq req) {
        req.getType();
    }
    
    @Override
    public final void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 微信支付回调
            PayCallbacks.PayCallback callback = PayCallbacks.pendingCallback;
            // Clearing the callback before dispatch delivers each payment result at most once.
            PayCallbacks.pendingCallback = null;
            
            if (callback != null) {
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        callback.onSuccess();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        callback.onCancel();
                        break;
                    // ERR_COMM is reported with a payment-failed message; any other unlisted code
                    // gets a separate unknown-result message.
                    case BaseResp.ErrCode.ERR_COMM:
                        callback.onFailure("支付失败");
                        break;
                    default:
                        callback.onFailure("未知的支付结果");
                        break;
                }
            }
            
            finish();
        }
    }
}
