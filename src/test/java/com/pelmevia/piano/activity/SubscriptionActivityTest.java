/*
 * Tests the subscription screen end to end against a Backend started for each test, with the test
 * itself acting as the WeChat app. setUp logs in through the backend's WeChat login endpoint, then
 * saves the returned tokens and a WeChat user. tearDown stops the backend and drops the session
 * singleton. Pay and share tests install a WeChat package record, read the request the app
 * started, and deliver WeChat's response to the matching entry activity. They then wait for the
 * toast and config values that follow.
 */
package com.pelmevia.piano.activity;

import static app.core.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.pelmevia.piano.PianoWaterfallApplication;
import com.pelmevia.piano.R;
import com.pelmevia.piano.wxapi.WXEntryActivity;
import com.pelmevia.piano.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.Backend;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.core.ApiClient;
import app.core.ConfigManager;
import app.core.TestApp;
import app.core.UserSessionManager;

/** H1-H5, A5 share, A6: the subscription screen against the backend stand-in; the test plays WeChat. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    /** WeChat's public signing certificate, which the WeChat SDK checks before it talks to the app. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    Backend backend;
    PianoWaterfallApplication app;

    @Before
    public void setUp() throws Exception {
        // The cast needs fresh() to return the app's own application class, whose registerWeChat
        // is used by installWechat.
        app = (PianoWaterfallApplication) TestApp.fresh();
        backend = new Backend().start();
        // Logging in through ApiClient means later order and VIP calls carry tokens this backend
        // issued; 604800 seconds saved as their lifetime is 7 × 24 × 3600, seven days.
        JSONObject body = new JSONObject().put("code", "c1").put("state", "s").put("deviceId", "d");
        JSONObject data = new JSONObject(ApiClient.postJsonRequest(
                "https://api.backend.example:8443/api/auth/wechat/login", body.toString(), null)).getJSONObject("data");
        UserSessionManager.saveJwtTokens(data.getString("accessToken"), 604800, data.getString("refreshToken"), "Bearer");
        // Marks the session as a WeChat login; alipayAnswersWithoutItsApp later saves an Alipay
        // user on top of this one.
        UserSessionManager.saveWechatUser("wx_c1", "微信用户", "", 0, "", "", "");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // Cleared so the next test's getInstance builds a session for its own fresh application
        // rather than reusing this one.
        UserSessionManager.instance = null;
    }

    /** WeChat as the SDK finds it: the package, its signature and its pay entry. */
    public static void installWechat(PianoWaterfallApplication app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        // The meta-data names a pay entry class for the SDK to address pay requests to, in
        // addition to the package and its signature.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(info);
        // Registration runs only after the package record exists, so WeChat is already installed
        // when the app registers with the SDK.
        app.registerWeChat();
    }

    /** Waits for the request the app sent to WeChat. */
    Bundle sentToWechat() throws InterruptedException {
        // The app sends from its own flow, so this polls until an activity start is queued and
        // then removes it; a later call sees only later starts.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** Delivers WeChat's answer to an entry activity as WeChat does. */
    static <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is written into extras by its own toBundle, so the entry activity can read
        // it back as a response of the same type.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The _mmessage_checksum extra is computed from the same content, SDK level and package
        // given in the other extras, so all four agree as in a message from com.tencent.mm.
        Intent intent = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.VERSION.SDK_INT, "com.tencent.mm"));
        // Building and starting the entry activity is what runs its response handling, as
        // launching it from WeChat would.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    static void awaitToast(String text) throws InterruptedException {
        // The toast follows background work, so this polls the latest toast text until it matches.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static SubscriptionActivity open() {
        return Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
    }

    static Object config(String key) {
        return ConfigManager.instance.getConfig(null, key);
    }

    /**
     * Card is a view ID that picks the plan; the agreement must be ticked before the button, and
     * the loading dialog is already showing when the click returns.
     */
    SubscriptionActivity subscribe(int card) throws InterruptedException {
        SubscriptionActivity activity = open();
        activity.findViewById(card).performClick();
        activity.agreementCheckBox.setChecked(true);
        activity.subscribeButton.performClick();
        assertTrue(activity.loadingDialog.isShowing());
        return activity;
    }

    @Test
    public void subscribeNeedsTheAgreement() {
        SubscriptionActivity activity = open();
        activity.subscribeButton.performClick();
        assertEquals("请先同意会员服务协议", ShadowToast.getTextOfLatestToast());
        // Without the agreement no loading dialog is ever created, so the field stays null rather
        // than merely hidden.
        assertNull(activity.loadingDialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderDialogShowsItsWhiteTextOnADarkDialog() {
        SubscriptionActivity activity = open();
        activity.showMessageDialog("正在创建订单...");
        // Idling the main looper lets the dialog lay out, so its decor view has a size to draw.
        shadowOf(Looper.getMainLooper()).idle();
        View text = activity.loadingDialog.findViewById(android.R.id.text1);
        View root = activity.loadingDialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // A pixel 10 px inside the text view's top-left corner is taken as background; a red
        // component under 100 counts as dark.
        int background = bitmap.getPixel(at[0] + 10, at[1] + 10);
        assertTrue(Color.red(background) < 100);
        int[] pixels = new int[text.getWidth() * text.getHeight()];
        bitmap.getPixels(pixels, 0, text.getWidth(), at[0], at[1], text.getWidth(), text.getHeight());
        // More than 50 pixels inside the text bounds with red above 200 count as white text drawn
        // on that dark background.
        assertTrue(Arrays.stream(pixels).filter(pixel -> Color.red(pixel) > 200).count() > 50);
    }

    @Test
    public void wechatPayEndsUnpaid() throws Exception {
        installWechat(app);
        SubscriptionActivity activity = subscribe(R.id.monthlyCard);
        // A non-empty prepay ID in the pay request shows the backend created an order before the
        // app contacted WeChat.
        assertFalse(sentToWechat().getString("_wxapi_payreq_prepayid").isEmpty());
        // WeChat reports success, but the backend was never told the order is paid, so the app
        // still reports it unpaid and grants no VIP.
        answer(WXPayEntryActivity.class, new PayResp() {{ errCode = BaseResp.ErrCode.ERR_OK; }});
        awaitToast("支付失败：订单未支付");
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse(activity.isFinishing());
        // Boolean.TRUE.equals also covers a key that was never written and reads as null.
        assertFalse(Boolean.TRUE.equals(config("VIP_SUBSCRIBED")));
    }

    @Test
    public void paidOrderGivesVipFromUserInfo() throws Exception {
        installWechat(app);
        SubscriptionActivity activity = subscribe(R.id.yearlyCard);
        assertEquals("yearly", activity.selectedPlan);
        // The order is marked paid using the prepay ID from the request before WeChat's success
        // arrives, so the app's check finds it paid.
        backend.markPaid(sentToWechat().getString("_wxapi_payreq_prepayid"));
        answer(WXPayEntryActivity.class, new PayResp() {{ errCode = BaseResp.ErrCode.ERR_OK; }});
        awaitToast("订阅成功！感谢您成为VIP会员！");
        assertTrue(activity.isFinishing());
        // The plan is written after the success toast, so it is polled rather than read at once.
        await(() -> "yearly".equals(config("VIP_PLAN")));
        assertEquals(Boolean.TRUE, config("VIP_SUBSCRIBED"));
        // A yearly plan must expire more than 300 days ahead: 300 × 86400000 ms is 300 days.
        assertTrue(Long.parseLong((String) config("VIP_EXPIRY_TIME")) > System.currentTimeMillis() + 300 * 86400000L);
    }

    @Test
    public void alipayAnswersWithoutItsApp() throws Exception {
        // An Alipay user is saved on top of the WeChat login, and the payment is expected to fail
        // here with no Alipay app present.
        UserSessionManager.saveAlipayUser("2088", "支付宝用户", "", "", "", "");
        // Moves the clock on by 10 seconds so that everything after this point is stamped later
        // than setUp's saves.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        subscribe(R.id.monthlyCard);
        // Only the failure prefix 支付失败： is checked, not the reason that follows it.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败："));
        assertFalse(Boolean.TRUE.equals(config("VIP_SUBSCRIBED")));
    }

    @Test
    public void shareClaimsTheRewardOnceAndStatusShowsIt() throws Exception {
        installWechat(app);
        SubscriptionActivity activity = open();
        activity.shareRewardButton.performClick();
        // The share request's transaction starts with share_reward_, which is what ties WeChat's
        // answer to the reward.
        assertTrue(sentToWechat().getString("_wxapi_basereq_transaction").startsWith("share_reward_"));
        answer(WXEntryActivity.class, new SendMessageToWX.Resp() {{ errCode = BaseResp.ErrCode.ERR_OK; }});
        // The first successful share grants seven days of VIP, recorded under the plan name
        // share_reward.
        awaitToast("领取成功！已获得7天VIP");
        await(() -> "share_reward".equals(config("VIP_PLAN")));

        // A second successful share only thanks the user, so the reward is granted once.
        activity.shareRewardButton.performClick();
        sentToWechat();
        answer(WXEntryActivity.class, new SendMessageToWX.Resp() {{ errCode = BaseResp.ErrCode.ERR_OK; }});
        awaitToast("分享成功，感谢您的推荐！");

        SubscriptionActivity reopened = open();
        // A newly opened screen loads the share status itself, and its button settles on 点击分享.
        await(() -> "点击分享".contentEquals(reopened.shareRewardButton.getText()));
    }
}
