package app.core;

import com.pelmevia.piano.activity.SubscriptionActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * Several small jobs merged into one Runnable; kind selects the job.
 * 1: pays a created order (target the activity, a the order, b the backend's payInfo) on the UI
 * thread: WeChat Pay for a WeChat login, otherwise Alipay.
 */
public final class PayRunnable implements Runnable {
    public final Object target;
    public final Object a;
    public final Object b;
    public final int kind;

    public PayRunnable(Object target, Object a, Object b, int kind) {
        this.target = target;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                pay((SubscriptionActivity) target, (PaymentOrder) a, (String) b);
                return;
            default:
                return;
        }
    }

    static void pay(SubscriptionActivity activity, PaymentOrder order, String payInfo) {
        PayResultCallback callback = new PayResultCallback(activity, order, payInfo);
        if (!"wechat".equals(order.payType)) {
            // PayTask.payV2 blocks until Alipay answers, so it runs off the UI thread.
            new Thread(callback).start();
            return;
        }
        WeChatLoginManager wechat = WeChatLoginManager.getInstance();
        if (wechat.api == null || !wechat.api.isWXAppInstalled()) {
            callback.onFailure("请先安装微信客户端");
            return;
        }
        try {
            // payInfo carries the PayReq fields under WeChat's own names.
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = wechat.appId;
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            PayCallbacks.pendingCallback = callback;
            if (!wechat.api.sendReq(req)) {
                PayCallbacks.pendingCallback = null;
                callback.onFailure("微信支付调用失败");
            }
        } catch (Exception e) {
            callback.onFailure("支付参数错误");
        }
    }
}
