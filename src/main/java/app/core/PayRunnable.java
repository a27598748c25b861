/*
 * The fields are untyped and are cast according to kind in run, so the caller must pass the types
 * listed for that kind, or run throws ClassCastException. Any other kind does nothing.
 */
package app.core;

import android.os.Handler;

import com.pelmevia.piano.activity.CallbackTask;
import com.pelmevia.piano.activity.LocalSongScanner;
import com.pelmevia.piano.activity.SubscriptionActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Several small jobs merged into one Runnable; kind selects the job.
 * 1: pays a created order (target the activity, a the order, b the backend's payInfo) on the UI
 * thread: WeChat Pay for a WeChat login, otherwise Alipay.
 * 3: loads one song folder on a worker (target the scanner, a the folder's name under the root, b
 * the handler that gets the list).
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
            case 3:
                loadFolder((LocalSongScanner) target, (String) a, (Handler) b);
                return;
            default:
                return;
        }
    }

    static void pay(SubscriptionActivity activity, PaymentOrder order, String payInfo) {
        PayResultCallback callback = new PayResultCallback(activity, order, payInfo);
        // Any payType other than "wechat", null included, goes to Alipay.
        if (!"wechat".equals(order.payType)) {
            // PayTask.payV2 blocks until Alipay answers, so it runs off the UI thread.
            new Thread(callback).start();
            return;
        }
        WeChatLoginManager wechat = WeChatLoginManager.getInstance();
        // Fails at once, without sending anything, when the API is missing or WeChat is not
        // installed.
        if (wechat.api == null || !wechat.api.isWXAppInstalled()) {
            callback.onFailure("请先安装微信客户端");
            return;
        }
        try {
            // payInfo carries the PayReq fields under WeChat's own names.
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            // The app id comes from the login manager, not from payInfo.
            req.appId = wechat.appId;
            // A missing field makes getString throw. The catch below reports that as a parameter
            // error.
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // The callback is stored before sendReq, so the answer can find it however quickly it
            // comes.
            PayCallbacks.pendingCallback = callback;
            // false means the request was not sent. The slot is cleared so no stale callback is
            // left waiting.
            if (!wechat.api.sendReq(req)) {
                PayCallbacks.pendingCallback = null;
                callback.onFailure("微信支付调用失败");
            }
        } catch (Exception e) {
            // Catches JSON parse errors, missing fields and any exception from sendReq, and
            // reports them all as a parameter error.
            callback.onFailure("支付参数错误");
        }
    }

    /**
     * A folder with no MIDI file yet is first filled from its .ziyun pack. A missing folder gives
     * an empty list.
     */
    static void loadFolder(LocalSongScanner scanner, String folderName, Handler handler) {
        File dir = new File(scanner.dirPath, folderName);
        ArrayList songs = new ArrayList();
        if (dir.isDirectory()) {
            // A null from listFiles, which happens on an I/O error, is treated like an empty
            // folder and triggers extraction.
            File[] midiFiles = dir.listFiles(new MidiFileFilter(4));
            if (midiFiles == null || midiFiles.length == 0) {
                scanner.assetCopier.extractZiyunFolder(folderName);
            }
            // The folder is listed again after any extraction, so freshly extracted songs appear
            // in the list.
            songs = LocalSongScanner.collectMidiFiles(dir);
        }
        // A result is always posted, even for a missing folder, so the handler's thread always
        // gets an answer.
        handler.post(new CallbackTask(scanner, songs, 1));
    }
}
