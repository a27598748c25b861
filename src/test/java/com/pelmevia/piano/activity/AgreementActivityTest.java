/*
 * Checks that AgreementActivity takes its title and body from the "agreement_type" extra and that
 * its back button finishes it, with the real activity running under Robolectric.
 */
package com.pelmevia.piano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    @Test
    public void showsTheTextForItsType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)
                .putExtra("agreement_type", "privacy_policy");
        // setup() runs create, start and resume, so the views are bound before the test reads
        // them.
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals("隐私政策", activity.titleText.getText().toString());
        assertTrue(activity.contentText.getText().toString().startsWith("隐私政策（占位文本）"));
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
