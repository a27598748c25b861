/*
 * Runnable built with the activity, a message and a code. It must run on the UI thread, because it
 * dismisses a dialog and shows a Toast. It picks a prefix from the code and shows that prefix
 * followed by the message.
 */
package app.core;

import android.widget.Toast;

import com.pelmevia.piano.activity.SubscriptionActivity;

/**
 * Closes the progress dialog and shows a failure of the subscription screen. Code 0 is the share
 * reward, 1 the payment and its verification, 2 and 3 the order creation.
 */
public final class ErrorResultTask implements Runnable {
    public final SubscriptionActivity activity;
    public final String message;
    public final int code;

    public ErrorResultTask(SubscriptionActivity activity, String message, int code) {
        this.activity = activity;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        String prefix;
        switch (code) {
            case 0:
                prefix = "领取失败：";
                break;
            case 1:
                prefix = "支付失败：";
                break;
            // Codes 2 and 3, and every other value, share the order-creation prefix.
            default:
                prefix = "创建订单失败：";
                break;
        }
        Toast.makeText(activity, prefix + message, Toast.LENGTH_LONG).show();
    }
}
