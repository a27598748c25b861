/*
 * Receives the three outcomes of a WeChat share for the subscription screen. Success shows a
 * waiting dialog and starts a new thread that runs SubscriptionResultTask with -1; cancel and
 * failure only show a short toast.
 */
package app.core;

import android.widget.Toast;

import com.pelmevia.piano.activity.SubscriptionActivity;

/**
 * The answer to a share for the VIP reward: a successful share claims the reward off the UI thread.
 */
public final class ShareCallback implements ShareCallbacks.ShareCallback {
    public final SubscriptionActivity activity;

    public ShareCallback(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.showMessageDialog("正在领取奖励...");
        // A separate thread, so the claim does not block the thread that delivered the answer.
        new Thread(new SubscriptionResultTask(activity, -1)).start();
    }

    @Override
    public void onCancel() {
        showError("已取消分享");
    }

    @Override
    public void onFailure(String error) {
        showError(error);
    }

    public void showError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
