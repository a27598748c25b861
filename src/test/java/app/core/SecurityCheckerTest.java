package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        message = "";
        level = null;
        SecurityChecker.runCheck(SecurityChecker.getInstance(RuntimeEnvironment.getApplication(), new SecurityChecker.Callback2() {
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

    @Test
    public void scanReportsRootAndEmulator() throws Exception {
        Field instance = SecurityChecker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        scan();
        assertFalse(message, message.contains("Root") || message.contains("模拟器"));

        ShadowBuild.setTags("test-keys");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        ShadowBuild.setHardware("ranchu");
        ShadowBuild.setModel("Android SDK built for x86");
        scan();
        assertTrue(message, message.contains("Root环境: test-keys") && message.contains("模拟器环境 (可疑度: 75%)"));
        assertTrue(level.ordinal() >= SecurityChecker.RiskLevel.HIGH.ordinal());
    }
}
