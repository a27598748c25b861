/*
 * Runs one scan of the security checker with a callback that records the last threat message and
 * risk level, then checks the message text for root, emulator and app-cloning findings. The
 * checker is kept in a static instance field, so each test clears that field by reflection first,
 * letting getInstance build one around this test's context and callback.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** A3: one scan reports root and emulator findings to the listener, and nothing on Robolectric's build. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckerTest {

    private String message;
    private SecurityChecker.RiskLevel level;

    private void scan() {
        scan(RuntimeEnvironment.getApplication());
    }

    private void scan(Context context) {
        // Reset before each scan so that a scan reporting nothing leaves an empty message, which
        // the contains checks read as no finding; onSafe records nothing.
        message = "";
        level = null;
        SecurityChecker.runCheck(SecurityChecker.getInstance(context, new SecurityChecker.Callback() {
            @Override
            public void onThreat(String threatMessage, SecurityChecker.RiskLevel risk) {
                message = threatMessage;
                level = risk;
            }

            @Override
            public void onSafe() {
            }
        }));
    }

    private static void newChecker() throws Exception {
        Field instance = SecurityChecker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void scanReportsRootAndEmulator() throws Exception {
        newChecker();
        scan();
        assertFalse(message, message.contains("Root") || message.contains("模拟器"));

        // Shadowed Build values hold for the rest of this test, so only this second scan sees a
        // test-keys, emulator-like build.
        ShadowBuild.setTags("test-keys");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        ShadowBuild.setHardware("ranchu");
        ShadowBuild.setModel("Android SDK built for x86");
        scan();
        assertTrue(message, message.contains("Root环境: test-keys") && message.contains("模拟器环境 (可疑度: 75%)"));
        // Compared by ordinal, so any level declared at or after HIGH passes.
        assertTrue(level.ordinal() >= SecurityChecker.RiskLevel.HIGH.ordinal());
    }

    @Test
    public void appRunFromACloningAppsFolderIsReported() throws Exception {
        newChecker();
        Context app = RuntimeEnvironment.getApplication();
        File cloned = new File(app.getCacheDir(), "parallel/0/" + app.getPackageName() + "/files");
        // The wrapper returns itself as the application context, so a checker that asks for the
        // application context still sees the files directory under
        // cache/parallel/0/<package>/files.
        scan(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File getFilesDir() {
                return cloned;
            }
        });
        assertTrue(message, message.contains("多开应用检测"));
    }
}
