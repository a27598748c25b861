/*
 * Runnable that holds a SubscriptionActivity and a result code and acts on that code. Codes 0 to 3
 * dismiss the activity's dialog and show a toast; 0 and 1 also update the share button, and 2 and
 * 3 close the activity. Any other code posts a share-reward claim to the server, then queues a
 * task with code 0 or 1, or an ErrorResultTask, via runOnUiThread.
 */
package app.core;

import android.os.Build;
import android.widget.Toast;

import com.pelmevia.piano.activity.SubscriptionActivity;

import org.json.JSONObject;

public final class SubscriptionResultTask implements Runnable {

    public final int resultCode;
    public final SubscriptionActivity activity;

    public SubscriptionResultTask(SubscriptionActivity activity, int resultCode) {
        this.resultCode = resultCode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SubscriptionActivity activity = this.activity;
        // Cases 0 to 3 change views and show toasts, so for them this task must run on the UI
        // thread.
        switch (resultCode) {
            case 0: {
                // 领取成功
                activity.dismissDialog();
                activity.updateShareButton(true);
                Toast.makeText(activity, "领取成功！已获得7天VIP", Toast.LENGTH_LONG).show();
                return;
            }
            case 1: {
                // 分享成功
                activity.dismissDialog();
                activity.updateShareButton(true);
                Toast.makeText(activity, "分享成功，感谢您的推荐！", Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                // 订阅成功
                activity.dismissDialog();
                Toast.makeText(activity, "订阅成功！感谢您成为VIP会员！", Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            }
            case 3: {
                // 订阅成功
                activity.dismissDialog();
                Toast.makeText(activity, "订阅成功！", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            default: {
                // 分享逻辑
                try {
                    String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
                    JSONObject body = new JSONObject();
                    body.put("deviceModel", deviceModel);
                    // The claim body carries only the device manufacturer and model, sent with the
                    // activity's static access token.
                    String token = SubscriptionActivity.getAccessToken();
                    String url = "https://api.app.example:8443/api/payment/vip/share-reward/claim";
                    String result = ApiClient.postJsonRequest(url, body.toString(), token);
                    JSONObject json = new JSONObject(result);
                    // A missing success field counts as false, which queues code 1. That path
                    // still closes the dialog and updates the share button, but with a different
                    // toast.
                    boolean success = json.optBoolean("success", false);
                    if (success) {
                        activity.shareReward(activity.loginOpenId);
                        activity.runOnUiThread(new SubscriptionResultTask(activity, 0));
                    } else {
                        activity.runOnUiThread(new SubscriptionResultTask(activity, 1));
                    }
                } catch (Exception e) {
                    // Network or JSON failures land here. The exception message, or a fixed
                    // fallback when the message is null, goes to an ErrorResultTask on the UI
                    // thread.
                    String msg = e.getMessage() != null ? e.getMessage() : "网络请求失败";
                    activity.runOnUiThread(new ErrorResultTask(activity, msg, 0));
                }
                return;
            }
        }
    }
}
