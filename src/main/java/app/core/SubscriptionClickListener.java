/*
 * Handles taps on the subscription screen, with the action taken fixed by the id given at
 * construction. Id 0 shares a web page through the WeChat SDK to earn a reward. Id 1 closes the
 * screen, ids 2 to 5 pick the monthly or yearly plan, and 6 starts a VIP payment order on a
 * background thread. Any other id opens the member service agreement. The login, network and, for
 * id 6, agreement checks run before any work, and a failed check ends the tap with a toast.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelmevia.piano.activity.SubscriptionActivity;

import java.io.ByteArrayOutputStream;

public final class SubscriptionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value above 6 opens the agreement.
     */
    public final int actionId;
    public final SubscriptionActivity activity;

    public SubscriptionClickListener(SubscriptionActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        SubscriptionActivity activity = this.activity;

        switch (actionId) {
            case 0:
                // An empty loginType is treated as not logged in. Toast duration 0 is a short
                // toast and 1 a long one, so the network message stays on screen longer.
                if (activity.loginType.isEmpty()) {
                    Toast.makeText(activity, "请先登录后再领取分享奖励", 0).show();
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "网络连接不可用，请检查网络设置",
                            1).show();
                    return;
                }
                // The share helper is a shared singleton. Its app id and SDK api are created on
                // the first tap and reused by later taps, while its context is replaced with this
                // activity on every tap.
                ShareCallbacks shareCallbacks = ShareCallbacks.getInstance();
                shareCallbacks.context = activity;
                if (shareCallbacks.appId == null) {
                    shareCallbacks.appId = SecureConfigManager.getInstance(activity).getWechatAppId();
                }
                String str = shareCallbacks.appId;
                // If no app id is found, api stays null and the installed-client check below stops
                // the share.
                if (str != null && shareCallbacks.api == null) {
                    IWXAPI createWXAPI = WXAPIFactory.createWXAPI(activity, str, true);
                    shareCallbacks.api = createWXAPI;
                    createWXAPI.registerApp(shareCallbacks.appId);
                }
                IWXAPI iwxapi = ShareCallbacks.getInstance().api;
                if (iwxapi == null || !iwxapi.isWXAppInstalled()) {
                    Toast.makeText(activity, "请先安装微信客户端", 0).show();
                    return;
                }
                ShareCallbacks shareCallbacks2 = ShareCallbacks.getInstance();
                // The launcher icon is used as the share thumbnail.
                int thumbResId = R.Mipmap.ic_launcher;
                ShareCallback callback = new ShareCallback(activity);
                IWXAPI api = shareCallbacks2.api;
                if (api == null) {
                    callback.showError("微信分享未初始化");
                    return;
                } else if (api == null || !api.isWXAppInstalled()) {
                    callback.showError("请先安装微信客户端");
                    return;
                } else {
                    // The callback is parked in a static field before sending, and each failure
                    // path below clears it again.
                    ShareCallbacks.pendingCallback = callback;
                    try {
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = "https://share.example/app";
                        WXMediaMessage mediaMessage = new WXMediaMessage();
                        mediaMessage.mediaObject = webpageObject;
                        mediaMessage.title = "示例音乐";
                        mediaMessage.description = "我在示例音乐学钢琴，快来跟我一起弹琴吧！";
                        if (thumbResId != 0) {
                            Context context = shareCallbacks2.context;
                            if (context != null) {
                                try {
                                    // The icon is scaled to 100 by 100 and stored as JPEG at
                                    // quality 80. Any decoding error is ignored, and the message
                                    // is sent without a thumbnail.
                                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), thumbResId);
                                    if (bitmap != null) {
                                        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                                        mediaMessage.thumbData = baos.toByteArray();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds makes each transaction string distinct.
                        req.transaction = "share_reward_" + System.currentTimeMillis();
                        req.message = mediaMessage;
                        req.scene = 0;
                        // On false the error is shown at once and the parked callback is cleared;
                        // on true it stays set.
                        boolean sendResult = shareCallbacks2.api.sendReq(req);
                        if (!sendResult) {
                            callback.showError("微信分享调用失败");
                            ShareCallbacks.pendingCallback = null;
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        callback.showError("微信分享异常: " + e2.getMessage());
                        ShareCallbacks.pendingCallback = null;
                        return;
                    }
                }
            case 1:
                int DEFAULT_FLAG = SubscriptionActivity.DEFAULT_FLAG;
                activity.finish();
                return;
            case 2:
                int DEFAULT_FLAG1 = SubscriptionActivity.DEFAULT_FLAG;
                // Ids 2 and 4 both select monthly, and ids 3 and 5 both select yearly.
                activity.selectPlan("monthly");
                return;
            case 3:
                int DEFAULT_FLAG3 = SubscriptionActivity.DEFAULT_FLAG;
                activity.selectPlan("yearly");
                return;
            case 4:
                int DEFAULT_FLAG4 = SubscriptionActivity.DEFAULT_FLAG;
                activity.selectPlan("monthly");
                return;
            case 5:
                int DEFAULT_FLAG5 = SubscriptionActivity.DEFAULT_FLAG;
                activity.selectPlan("yearly");
                return;
            case 6:
                // Checks run in the order agreement, login, network, and the first failure shows a
                // toast and stops.
                if (!activity.agreementCheckBox.isChecked()) {
                    Toast.makeText(activity, "请先同意会员服务协议", 0).show();
                    return;
                } else if (activity.loginType.isEmpty()) {
                    Toast.makeText(activity, "请先登录后再订阅VIP", 0).show();
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "网络连接不可用，请检查网络设置",
                            1).show();
                    return;
                }
                activity.showMessageDialog("正在创建订单...");
                // Any loginType other than "wechat" pays with "alipay".
                String paymentType = !"wechat".equals(activity.loginType) ? "alipay" : "wechat";
                String selectedPlan = activity.selectedPlan;
                PaymentOrder order = new PaymentOrder();
                order.plan = selectedPlan;
                order.payType = paymentType;
                order.userId = activity.loginOpenId;
                // The price follows the plan: yearly is 380.0, monthly is 38.0 and anything else
                // is 0.0.
                switch (selectedPlan) {
                    case "yearly":
                        order.amount = 380.0;
                        break;
                    case "monthly":
                        order.amount = 38.0;
                        break;
                    default:
                        order.amount = 0.0;
                        break;
                }
                order.timestamp = System.currentTimeMillis();
                PaymentTask paymentTask = new PaymentTask(activity, order, 1);
                // The order runs on a new thread, so the click handler returns at once.
                new Thread(paymentTask).start();
                return;
            default:
                int DEFAULT_FLAG7 = SubscriptionActivity.DEFAULT_FLAG;
                activity.getClass();
                android.content.Intent intent = new android.content.Intent(activity, com.pelmevia.piano.activity.AgreementActivity.class);
                // The agreement screen is started with agreement_type set to
                // member_service_agreement.
                intent.putExtra("agreement_type", "member_service_agreement");
                activity.startActivity(intent);
                return;
        }
    }
}
