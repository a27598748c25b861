/*
 * Checks that the piano sample cache decodes the FLAC files it is handed, skips files that fail to
 * decode, and serves a note without a file of its own by sharing the nearest decoded note's PCM
 * array with a pitch ratio of 2^(semitones/12). The cache reports loaded only when at least one
 * file decoded.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PcmSampleCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decodesSamplesSkipsBrokenFilesAndLendsTheNearestNote() throws Exception {
        File dir = folder.newFolder();
        for (String name : new String[] {"60.flac", "72.flac"}) {
            Files.copy(new File("src/main/assets/piano", name).toPath(), new File(dir, name).toPath());
        }
        // Three bytes named like a sample: the preload has to skip this file rather than fail,
        // leaving two samples.
        Files.write(new File(dir, "64.flac").toPath(), new byte[] {1, 2, 3});
        PcmSampleCache cache = new PcmSampleCache();
        // Before any preload there is nothing to borrow from, so a lookup returns null.
        assertNull(cache.getSample(60));

        cache.preloadAll(dir.listFiles());

        assertTrue(cache.isLoaded());
        assertEquals(2, cache.size());
        PcmSampleCache.DecodedPcm c4 = cache.getSample(60);
        assertEquals(22050, c4.sampleRate);
        assertEquals(15435, c4.data.length);
        assertEquals(1.0f, c4.pitchRatio, 0f);
        // The peak check catches a decode that has the right length but silent data.
        int peak = 0;
        for (short s : c4.data) {
            peak = Math.max(peak, Math.abs(s));
        }
        assertTrue(peak > 10000);
        // 64's file is broken: it borrows 60 four semitones up; 67 borrows 72; 66 ties and takes 60.
        assertSame(c4.data, cache.getSample(64).data);
        assertEquals(Math.pow(2, 4 / 12.0), cache.getSample(64).pitchRatio, 1e-6);
        assertEquals(Math.pow(2, -5 / 12.0), cache.getSample(67).pitchRatio, 1e-6);
        assertSame(c4.data, cache.getSample(66).data);
    }

    @Test
    public void nothingDecodedLeavesTheCacheUnloaded() throws Exception {
        File broken = folder.newFile("60.flac");
        PcmSampleCache cache = new PcmSampleCache();
        cache.preloadAll(new File[] {broken});
        assertFalse(cache.isLoaded());
        assertEquals(0, cache.size());
    }
}
