/*
 * Tests the app's login, encrypted token storage, token refresh and network error delivery against
 * a local backend under Robolectric. Before each test, setUp builds a fresh app context, starts
 * the backend and swaps the session singleton's apiClient for the refresh client from the app's
 * component factory; tearDown stops the backend. Tests that read stored tokens first call login,
 * which blocks until the session's callback fires. Requests go through ApiClient's static post,
 * the session's OkHttp client or NetworkClient.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.security.crypto.EncryptedSharedPreferences;

import backend.Backend;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own auth and payment client code against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendClientTest {
    /**
     * Payment endpoints that ApiClient posts to in the refresh tests.
     */
    static final String CREATE_ORDER = "https://api.vendor.example:8443/api/payment/create-order";
    static final String VERIFY = "https://api.vendor.example:8443/api/payment/verify";

    Backend backend;
    Context app;
    UserSessionManager session;

    @Before
    public void setUp() throws Exception {
        app = TestApp.fresh();
        backend = new Backend().start();
        session = UserSessionManager.getInstance(app);
        // Replacing apiClient means later calls through session.apiClient.client use the refresh
        // client, which the rejected-token test drives directly.
        session.apiClient = AppComponentFactory.create(app).buildRefreshClient();
    }

    @After
    public void tearDown() throws IOException {
        backend.stop();
    }

    void login(String userId) throws InterruptedException {
        // Released once by the login callback; await returns false after 10 seconds, so a silent
        // login fails the assertion instead of hanging the test.
        CountDownLatch done = new CountDownLatch(1);
        session.login(userId, "device-1", done::countDown);
        assertTrue("login answered", done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void loginStoresTokensEncrypted() throws Exception {
        login("user-1");
        // The store must be the encrypted preferences implementation, and the user and device ids
        // are saved next to the tokens.
        assertTrue(session.tokenStore.prefs instanceof EncryptedSharedPreferences);
        assertNotNull(session.tokenStore.getAccessToken());
        assertEquals("user-1", session.tokenStore.prefs.getString("user_id", null));
        assertEquals("device-1", session.tokenStore.prefs.getString("device_id", null));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheOrderStaysUnpaid() throws Exception {
        login("user-2");
        String refreshToken = session.tokenStore.prefs.getString("refresh_token", null);
        // Keeps the real refresh token but overwrites the access token with "expired", so the
        // create-order call has to refresh before it succeeds.
        UserSessionManager.saveJwtTokens("expired", 604800, refreshToken, "Bearer");
        JSONObject order = new JSONObject().put("userId", "user-2").put("plan", "monthly").put("payType", "wechat")
                .put("amount", 38.0).put("deviceId", "device-1").put("deviceModel", "robolectric");

        JSONObject created = new JSONObject(ApiClient.postJsonRequest(CREATE_ORDER, order.toString(), "expired"));
        assertTrue(created.getBoolean("success"));
        // The config entry must now hold a token other than "expired", which shows the refresh
        // replaced the saved token.
        String accessToken = (String) ConfigManager.instance.getConfig("", "JWT_ACCESS_TOKEN");
        assertNotEquals("expired", accessToken);

        String orderId = created.getJSONObject("data").getString("orderId");
        JSONObject verify = new JSONObject().put("orderId", orderId).put("userId", "user-2");
        // Verifies with the refreshed token; the new order was never paid, so success is false and
        // the unpaid message comes back.
        JSONObject verified = new JSONObject(ApiClient.postJsonRequest(VERIFY, verify.toString(), accessToken));
        assertFalse(verified.getBoolean("success"));
        assertEquals("订单未支付", verified.getString("message"));
    }

    @Test
    public void rejectedTokenWithNoRefreshTokenHandsBackTheRejection() throws Exception {
        login("user-3");
        // commit writes synchronously, so the next request sees the rejected token and has no
        // refresh token to fall back on.
        session.tokenStore.prefs.edit().putString("access_token", "rejected").remove("refresh_token").commit();
        Request request = new Request.Builder().url("https://app-backend.example/api/user/info").build();
        // try-with-resources closes the response, and its body is read once inside.
        try (Response response = session.apiClient.client.newCall(request).execute()) {
            assertEquals(401, response.code());
            assertTrue(response.body().string().contains("令牌无效"));
        }
    }

    @Test
    public void failedRefreshEndsInPleaseLogInAgain() throws Exception {
        // There is no login here, and the refresh token "unknown" makes the refresh fail, so
        // postJsonRequest throws with the log-in-again message.
        UserSessionManager.saveJwtTokens("expired", 604800, "unknown", "Bearer");
        try {
            ApiClient.postJsonRequest(CREATE_ORDER, "{}", "expired");
            fail("expected IOException");
        } catch (IOException e) {
            assertEquals("令牌已过期且刷新失败，请重新登录", e.getMessage());
        }
    }

    @Test
    public void networkFailureReachesTheCallbackOnTheMainThread() throws Exception {
        // A one-element array lets the anonymous callback hand its message back to the test
        // thread.
        String[] error = new String[1];
        CountDownLatch posted = new CountDownLatch(1);
        NetworkClient.post("https://unknown.example/api", "{}", new NetworkClient.Callback() {
            @Override
            public void onResponse(String response) {
                fail(response);
            }

            @Override
            public void onError(String message) {
                // onError has to be delivered on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                error[0] = message;
                posted.countDown();
            }
        });
        // Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each pass so the
        // posted callback can run; the loop stops early once an error is recorded.
        for (int i = 0; i < 100 && error[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(error[0], error[0].startsWith("网络错误: "));
    }
}
