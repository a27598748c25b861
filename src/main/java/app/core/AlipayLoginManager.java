/*
 * Runs Alipay sign-in off the main thread and reports the outcome to a listener. startLogin stores
 * the listener and starts a thread; run reads the partner id, builds the auth string, calls
 * AuthTask.authV2 and parses its map. activity must be set before startLogin, because run reads
 * it. The singleton shares activity and listener across all callers.
 */
package app.core;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;
import java.util.Scanner;

/**
 * Alipay sign-in through the Alipay SDK's AuthTask, for the partner id in raw/alipay_pid. The task
 * blocks, so it runs on its own thread; its answer goes to the listener from there: resultStatus
 * 9000 gives the auth code and user id, 6001 is a cancel, anything else an error with the SDK's memo.
 */
public final class AlipayLoginManager implements Runnable {
    /**
     * Created lazily under the class lock by getInstance and never cleared.
     */
    private static AlipayLoginManager instance;

    public Activity activity;
    public AlipayLoginListener listener;

    public interface AlipayLoginListener {
        void onSuccess(String authCode, String userId);

        void onError(String error);

        void onCancel();
    }

    public static synchronized AlipayLoginManager getInstance() {
        if (instance == null) {
            instance = new AlipayLoginManager();
        }
        return instance;
    }

    public void startLogin(AlipayLoginListener listener) {
        this.listener = listener;
        new Thread(this, "AlipayAuth").start();
    }

    @Override
    public void run() {
        // Copied once at the start, so a later startLogin does not change which listener this run
        // reports to.
        AlipayLoginListener callback = listener;
        // Takes the first whitespace-separated token of the raw resource; an empty resource makes
        // next() throw NoSuchElementException on this thread.
        String pid = new Scanner(activity.getResources().openRawResource(R.AlipayString.alipay_pid)).next();
        // target_id takes the current time in milliseconds, so each request carries a different
        // id.
        String authInfo = "apiname=com.alipay.account.auth&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice"
                + "&method=alipay.open.auth.sdk.code.get&pid=" + pid
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + System.currentTimeMillis();
        Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
        String status = result.get("resultStatus");
        // The callbacks run on this worker thread, so UI work in them must be posted to the main
        // thread.
        if ("9000".equals(status)) {
            String authCode = null;
            String userId = null;
            // Splits the result on &, e.g. "success=true&auth_code=abc&user_id=42" gives authCode
            // "abc" and userId "42"; a missing key leaves that value null.
            for (String pair : result.get("result").split("&")) {
                if (pair.startsWith("auth_code=")) {
                    // The value is kept exactly as it follows the prefix; no URL decoding is done.
                    authCode = pair.substring("auth_code=".length());
                } else if (pair.startsWith("user_id=")) {
                    userId = pair.substring("user_id=".length());
                }
            }
            callback.onSuccess(authCode, userId);
        } else if ("6001".equals(status)) {
            callback.onCancel();
        } else {
            callback.onError(result.get("memo"));
        }
    }
}
