/*
 * The same object serves both WeChat Pay and Alipay. PayRunnable runs it on a thread for Alipay,
 * or stores it to wait for the WeChat answer. Cancels and failures reach the UI thread as
 * ErrorResultTask, and success starts PaymentTask on a new thread.
 */
package app.core;

import com.alipay.sdk.app.PayTask;
import com.pelmevia.piano.activity.SubscriptionActivity;

import java.util.Map;

/**
 * The answer to one payment: success has the backend verify the order, anything else shows its
 * failure. As a Runnable it pays through Alipay (off the UI thread) and answers itself.
 */
public final class PayResultCallback implements PayCallbacks.PayCallback, Runnable {
    public final SubscriptionActivity activity;
    public final PaymentOrder order;
    public final String payInfo;

    public PayResultCallback(SubscriptionActivity activity, PaymentOrder order, String payInfo) {
        this.activity = activity;
        this.order = order;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // Blocks until Alipay answers, which is why run is always started on its own thread.
        Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
        String status = result.get("resultStatus");
        // Status 9000 is treated as success and 6001 as cancel. Any other status, including a
        // missing one, is a failure.
        if ("9000".equals(status)) {
            onSuccess();
        } else if ("6001".equals(status)) {
            onCancel();
        } else {
            String memo = result.get("memo");
            // Shows Alipay's memo when it is present. Otherwise it shows a "payment not completed"
            // message with the status in parentheses.
            onFailure(memo == null || memo.isEmpty() ? "支付未完成(" + status + ")" : memo);
        }
    }

    @Override
    public void onSuccess() {
        // The backend order check runs on a new thread, because this may be called on the UI
        // thread after a WeChat answer.
        new Thread(new PaymentTask(activity, order, 0)).start();
    }

    @Override
    public void onCancel() {
        // Posted to the UI thread because the call may come from the Alipay worker thread.
        activity.runOnUiThread(new ErrorResultTask(activity, "已取消支付", 1));
    }

    @Override
    public void onFailure(String error) {
        activity.runOnUiThread(new ErrorResultTask(activity, error, 1));
    }
}
