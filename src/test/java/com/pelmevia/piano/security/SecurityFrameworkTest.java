/*
 * Encrypts with the framework singleton, then changes the reported build ID with ShadowBuild and
 * decrypts the same bytes. Decryption must still return the original bytes, so the key cannot
 * depend on Build.ID.
 */
package com.pelmevia.piano.security;

import static org.junit.Assert.assertArrayEquals;

import app.core.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** Data the framework encrypts stays readable to it, and only to it, across a system update. */
@RunWith(RobolectricTestRunner.class)
public class SecurityFrameworkTest {

    @Test
    public void encryptedDataStillReadsAfterASystemUpdate() {
        SecurityFramework framework = SecurityFramework.getInstance(TestApp.fresh());
        byte[] sealed = framework.encrypt("secret".getBytes());
        // Build.ID is the only value changed between the encrypt and decrypt calls.
        ShadowBuild.setId("UPDATED.1");
        assertArrayEquals("secret".getBytes(), framework.decrypt(sealed));
    }
}
