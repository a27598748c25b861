package app.core;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信登录管理器
 * PianoWaterfallApplication.registerWeChat 填入 context、appId 与已注册的 IWXAPI；
 * WXEntryActivity 复用 api 并把授权结果交给 onAuthResult。
 */
public class WeChatLoginManager {
    private static volatile WeChatLoginManager instance;

    public Context context;
    public String appId;
    public IWXAPI api;
    /** 当前登录回调，收到一次授权结果后清空 */
    public WeChatLoginListener listener;

    public interface WeChatLoginListener {
        void onSuccess(String code, String state);
        void onError(String error);
        void onCancel();
    }

    public static WeChatLoginManager getInstance() {
        if (instance == null) {
            synchronized (WeChatLoginManager.class) {
                if (instance == null) {
                    instance = new WeChatLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发起微信授权（snsapi_userinfo），结果经 WXEntryActivity 回到 onAuthResult
     */
    public void startLogin(WeChatLoginListener listener) {
        if (api == null || !api.isWXAppInstalled()) {
            listener.onError(context != null ? context.getString(R.Strings.wechat_not_installed) : "未安装微信");
            return;
        }
        this.listener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login_" + System.currentTimeMillis();
        if (!api.sendReq(req)) {
            this.listener = null;
            listener.onError(context.getString(R.Strings.wechat_version_not_supported));
        }
    }

    /**
     * 授权结果：0 成功，-2 用户取消，其余按错误处理
     */
    public void onAuthResult(String code, int errCode, String state, String errStr) {
        WeChatLoginListener l = listener;
        listener = null;
        if (l == null) return;
        if (errCode == 0 && code != null) {
            l.onSuccess(code, state);
        } else if (errCode == -2) {
            l.onCancel();
        } else {
            l.onError(errStr);
        }
    }
}
