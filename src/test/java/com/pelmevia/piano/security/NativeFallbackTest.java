/*
 * Checks the Java paths of NativeFingeringCore, taken when init reports that its native code is
 * not available.
 */
package com.pelmevia.piano.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The native libraries are not part of the sources, so the Java fallbacks decide. */
public class NativeFallbackTest {

    @Test
    public void fingeringFallbackParsesDigitsAndGatesOnLicenceLevel() {
        assertFalse(NativeFingeringCore.init());
        // Only 1, 3 and 5 are returned: the separators and x are skipped, and 9 is dropped.
        assertArrayEquals(new int[] {1, 3, 5}, NativeFingeringCore.parseFingeringStringSafe("1-3 x 5 9"));
        // For the same hand and tick, level 0 is refused and level 1 is granted.
        assertFalse(NativeFingeringCore.verifyFingeringAccessSafe("right", 960L, 0));
        assertTrue(NativeFingeringCore.verifyFingeringAccessSafe("right", 960L, 1));
        // The key is 480 × 1000 + 2 = 480002.
        assertEquals(480_002L, NativeFingeringCore.generateUniqueKeySafe(480L, 2));
    }
}
