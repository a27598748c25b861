/*
 * Runs one login call: it takes the device id from the owner adapter's holder activity, calls
 * LoginApi's Alipay or WeChat login with arg1, arg2 and that id, and hands the holder context to a
 * response handler.
 */
package com.pelmevia.piano.activity;

import app.core.DeviceUtil;
import app.core.LoginApi;

// 在后台线程发起登录请求：taskKind 为 0 时走支付宝登录，其余走微信登录
public final class RequestRunnable implements Runnable {

    /**
     * Its type must follow taskKind: an AlipayAuthCallbackAdapter for 0 and a
     * WechatAuthCallbackAdapter for any other value, or run throws ClassCastException.
     */
    public final Object owner;
    public final String arg1;
    public final String arg2;
    public final int taskKind;

    public RequestRunnable(Object owner, String arg1, String arg2, int taskKind) {
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.taskKind = taskKind;
    }

    @Override
    public void run() {
        // Any kind other than 0, including negatives, takes the WeChat branch.
        switch (taskKind) {
            case 0: {
                AlipayAuthCallbackAdapter adapter = (AlipayAuthCallbackAdapter) owner;
                AlipayLoginContext ctx = adapter.holder;
                String deviceId = DeviceUtil.getDeviceId(ctx.activity);
                LoginApi.alipayLogin(arg1, arg2, deviceId,
                        new AlipayLoginResponseHandler(ctx));
                break;
            }
            default: {
                WechatAuthCallbackAdapter adapter = (WechatAuthCallbackAdapter) owner;
                LoginFlowContext ctx = adapter.holder;
                String deviceId = DeviceUtil.getDeviceId(ctx.activity);
                LoginApi.wechatLogin(arg1, arg2, deviceId,
                        new WechatLoginResponseHandler(ctx));
                break;
            }
        }
    }
}
