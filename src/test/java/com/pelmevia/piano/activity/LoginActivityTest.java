/*
 * Drives LoginActivity with its real collaborators. The stored consent flag and the stored login
 * config decide whether the screen opens main, shows the consent dialog, or waits for the user to
 * log in. WeChat's side is played by building a SendAuth.Resp and sending it through the SDK's
 * MMessageActV2 channel, so the reply reaches WXEntryActivity as a started intent. A local Backend
 * is started for the code exchange that follows. Alipay login uses the real SDK, whose failing
 * answer in the test ends the attempt.
 */
package com.pelmevia.piano.activity;

import static app.core.TestApp.await;
import static app.core.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.pelmevia.piano.PianoWaterfallApplication;
import com.pelmevia.piano.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ConfigManager;
import app.core.R;
import app.core.TestApp;

/** B1-B6 and A5: the login screen through the real activities; tests play WeChat's part at its SDK's seam. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * This is the application returned by TestApp.fresh() before each test. open() and the
     * preference checks use its shared preferences.
     */
    Application app;

    @Before
    public void setUp() {
        app = TestApp.fresh();
    }

    LoginActivity open(boolean agreed) {
        // commit() writes synchronously, so the flag is in place before the activity is built.
        app.getSharedPreferences("piano_app_prefs", 0).edit().putBoolean("privacy_policy_agreed", agreed).commit();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** WeChat's answer as WeChat sends it: the Resp's Bundle through the SDK's own message channel. */
    public static void wechatAnswers(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_login";
        Bundle bundle = new Bundle();
        // Along with the fields toBundle writes, the bundle gets the token key, and the args get a
        // sendresp content naming the app's WeChat id, so the message goes out as send() delivers
        // it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.getString(R.Strings.wechat_app_id);
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // send() starts an activity in the app's package. Robolectric only records that start, so
        // the intent is taken and WXEntryActivity is built from it by hand. The entry screen
        // finishes once it has handled the answer.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    LoginActivity clickWechatLogin() {
        // WeChat has to look installed before the button will launch it, and the helper from
        // SubscriptionActivityTest sets that up.
        SubscriptionActivityTest.installWechat((PianoWaterfallApplication) app);
        LoginActivity activity = open(true);
        activity.agreementCheckBox.setChecked(true);
        activity.wechatLoginButton.performClick();
        // The click starts an activity in WeChat's package, marks the login as in progress and
        // shows the login dialog.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.loginInProgress);
        assertTrue(activity.loginDialog.isShowing());
        return activity;
    }

    @Test
    public void storedLoginOpensMainUnlessExpired() {
        // A login type plus a token count as a stored login, so the screen goes straight to
        // MainActivity and finishes.
        ConfigManager.instance.setConfig("wechat", "USER_LOGIN_TYPE");
        ConfigManager.instance.setConfig("wechat_token_wx_1", "user_login_token");
        LoginActivity activity = open(true);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The LOGIN_EXPIRED extra overrides the stored login, so the screen stays open with its
        // login buttons.
        Intent expired = new Intent(app, LoginActivity.class).putExtra("LOGIN_EXPIRED", true);
        activity = Robolectric.buildActivity(LoginActivity.class, expired).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.wechatLoginButton);
    }

    @Test
    public void consentDialogDisagreeFinishesAgreeStoresAndInits() {
        // With consent stored as false, the consent dialog is the latest dialog shown.
        LoginActivity activity = open(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.Id.privacyPolicyLink).performClick();
        assertEquals("privacy_policy", shadowOf(activity).getNextStartedActivity().getStringExtra("agreement_type"));
        dialog.findViewById(R.Id.disagreeButton).performClick();
        assertTrue(activity.isFinishing());

        // The flag is cleared so the final assertion can show that agreeing runs the application's
        // initialisation.
        PianoWaterfallApplication.initialized = false;
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.Id.userAgreementLink).performClick();
        assertEquals("user_agreement", shadowOf(activity).getNextStartedActivity().getStringExtra("agreement_type"));
        dialog.findViewById(R.Id.agreeButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(app.getSharedPreferences("piano_app_prefs", 0).getBoolean("privacy_policy_agreed", false));
        assertTrue(PianoWaterfallApplication.initialized);
    }

    @Test
    public void untickedAgreementStopsBothLogins() {
        LoginActivity activity = open(true);
        // The login buttons are dimmed to 0.7 alpha while the agreement box is unticked, and
        // ticking the box raises them to 1.0.
        assertEquals(0.7f, activity.wechatLoginButton.getAlpha(), 0);
        activity.wechatLoginButton.performClick();
        // The WeChat click only shows a toast. The Alipay click after it starts nothing, since
        // loginInProgress stays false and loginDialog stays null.
        assertEquals("勾选同意协议，再次点击", ShadowToast.getTextOfLatestToast());
        activity.alipayLoginButton.performClick();
        assertFalse(activity.loginInProgress);
        assertNull(activity.loginDialog);
        activity.agreementCheckBox.setChecked(true);
        assertEquals(1.0f, activity.alipayLoginButton.getAlpha(), 0);
    }

    @Test
    public void wechatLoginStoresTokensAndOpensMain() throws Exception {
        // The backend is stopped in the finally block, so a failed await does not leave it
        // running.
        Backend backend = new Backend().start();
        LoginActivity activity = clickWechatLogin();
        // The code "c0de" comes back as the openid "wx_c0de", which is stored in both the config
        // and user_prefs.
        wechatAnswers(0, "c0de");
        try {
            // The exchange finishes off the main thread, so await polls until the login type has
            // been written.
            await(() -> "wechat".equals(ConfigManager.instance.getConfig("", "USER_LOGIN_TYPE")));
        } finally {
            backend.stop();
        }
        assertTrue(((String) ConfigManager.instance.getConfig("", "JWT_ACCESS_TOKEN")).length() > 0);
        assertEquals("wx_c0de", ConfigManager.instance.getConfig("", "USER_OPENID"));
        assertEquals("wx_c0de", app.getSharedPreferences("user_prefs", 0).getString("wechat_openid", null));
        assertFalse(activity.loginDialog.isShowing());
        assertFalse(activity.loginInProgress);
        // Main is opened after a delay, and 1500 ms of looper time covers it.
        idle(1500);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatCancelResetsTheButton() {
        LoginActivity activity = clickWechatLogin();
        // An errCode of -2 with no code is handled as a cancel: a toast, the dialog closed, the
        // flag reset and the button text restored.
        wechatAnswers(-2, null);
        idle(0);
        assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loginInProgress);
        assertFalse(activity.loginDialog.isShowing());
        assertEquals("微信快捷登录", activity.wechatLoginButton.getText().toString());
    }

    @Test
    public void alipayLoginEndsOnTheSdkAnswer() throws Exception {
        LoginActivity activity = open(true);
        activity.agreementCheckBox.setChecked(true);
        activity.alipayLoginButton.performClick();
        assertEquals("支付宝登录中...", activity.alipayLoginButton.getText().toString());
        // The Alipay SDK answers asynchronously. In the test it fails, and the toast gives the
        // reason after a fixed prefix.
        await(() -> !activity.loginInProgress);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付宝登录失败: "));
        assertEquals("支付宝快捷登录", activity.alipayLoginButton.getText().toString());
        assertFalse(activity.loginDialog.isShowing());
    }

    @Test
    public void linksOpenTheirPages() {
        LoginActivity activity = open(true);
        activity.userAgreementText.performClick();
        assertEquals("user_agreement", shadowOf(activity).getNextStartedActivity().getStringExtra("agreement_type"));
        activity.privacyPolicyText.performClick();
        assertEquals("privacy_policy", shadowOf(activity).getNextStartedActivity().getStringExtra("agreement_type"));
        // The ICP and police-record texts open ACTION_VIEW intents, and only the police record's
        // URL is checked exactly.
        activity.icpText.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.policeRecordText.performClick();
        assertEquals("https://www.beian.gov.cn/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
