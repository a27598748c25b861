/*
 * Calls onCreate on the running application directly, with and without stored privacy consent, and
 * checks what it leaves: config defaults, the removal of leftover update files, and a WeChat API
 * created only once. Background work on the SDK-Init-Thread is joined before any check.
 */
package com.pelmevia.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ApkCleanupManager;
import app.core.ConfigManager;
import app.core.WeChatLoginManager;

/** A1/A2/A4: the consent gate in onCreate and what initAll sets up once consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class PianoWaterfallApplicationTest {

    private final PianoWaterfallApplication app = (PianoWaterfallApplication) RuntimeEnvironment.getApplication();

    private static void joinInitThread() throws InterruptedException {
        // Finds the init thread by name among the live threads; if it has already ended, nothing
        // is joined, and each join waits at most 30 s.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("SDK-Init-Thread".equals(t.getName())) t.join(30_000);
        }
    }

    @Test
    public void withoutConsentOnlyConfigIsSetUp() throws Exception {
        // Nulled so that onCreate has to set config up again, which writes the 44100 sample rate
        // checked below.
        ConfigManager.instance = null;
        app.onCreate();
        joinInitThread();
        assertSame(app, PianoWaterfallApplication.instance);
        assertEquals(44100, app.getSharedPreferences("piano_waterfall_config", 0).getInt("audio_sample_rate", 0));
        // No is_first_run key shows that the APK cleanup did not run without consent.
        assertFalse(app.getSharedPreferences("apk_cleanup_prefs", 0).contains("is_first_run"));
    }

    @Test
    public void withConsentInitAllRunsOnce() throws Exception {
        File dir = app.getExternalFilesDir(null);
        File leftover = new File(dir, "PianoWaterfall_v1.apk");
        // The cleanup must delete the APK and the .part file named like the app's own update, and
        // keep the APK that has a different name.
        Files.copy(Paths.get(app.getPackageCodePath()), leftover.toPath());
        File partial = new File(dir, "PianoWaterfall_v1.part");
        File foreign = new File(dir, "pianowaterfall_other.apk");
        Files.write(partial.toPath(), new byte[] {1});
        Files.write(foreign.toPath(), new byte[] {1});
        app.getSharedPreferences("piano_app_prefs", 0).edit().putBoolean("privacy_policy_agreed", true).commit();
        // Reset so that this onCreate runs initAll and the cleanup again, even if an earlier test
        // already set them.
        PianoWaterfallApplication.initialized = false;
        ApkCleanupManager.instance = null;

        app.onCreate();
        joinInitThread();

        assertTrue(PianoWaterfallApplication.initialized);
        assertFalse(leftover.exists());
        assertFalse(partial.exists());
        assertTrue(foreign.exists());
        WeChatLoginManager wechat = WeChatLoginManager.getInstance();
        assertEquals(app.getString(R.string.wechat_app_id), wechat.appId);
        IWXAPI api = wechat.api;
        assertNotNull(api);
        // A second call, made once initialized is set, must keep the first IWXAPI object.
        app.initAll();
        assertSame(api, wechat.api);
    }
}
