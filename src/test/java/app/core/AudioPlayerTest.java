package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (heard) {
            heard.write(data, 0, data.length);
        }
    };
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioStateTracker tracker = new AudioStateTracker();
    private final AudioPlayer player = new AudioPlayer(context, new PianoSampleManager(context), tracker);

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
        player.reset();
    }

    @Test
    public void keysPlayTheirSampleOrANeighbourAtGainAndPitchAfterPreload() throws Exception {
        player.startNote(60, 0, 100);
        assertTrue(tracker.isKeyActive(60));
        assertTrue(player.preload());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AudioPlayer-PcmPreloader")) {
                thread.join(10000);
            }
        }
        File[] copied = new File(context.getFilesDir(), "piano").listFiles();
        assertEquals(8, copied.length);
        PcmSampleCache source = new PcmSampleCache();
        source.preloadAll(new File[] {new File(context.getFilesDir(), "piano/60.flac")});
        short[] c4 = source.getSample(60).data;
        ShadowAudioTrack.addAudioDataListener(listener);

        // Velocity 100 is the FF layer: gain 0.9, pitch rate 1.003; 22.05 kHz samples play at 44.1 kHz,
        // mixed at half level.
        player.startNote(60, 0, 100);
        short[] played = awaitSound((int) ((c4.length - 1) / (1.003 * 0.5)));
        assertEquals(peak(c4) * 0.45, peak(played), peak(c4) * 0.03);
        // 61 has no sample of its own: 60 is played a semitone higher, so it ends sooner.
        player.startNote(61, 0, 100);
        awaitSound((int) ((c4.length - 1) / (1.003 * 0.5 * Math.pow(2, 1 / 12.0))));

        // Three keys at once mix below full scale.
        player.startNote(60, 0, 100);
        player.startNote(62, 0, 100);
        player.startNote(64, 0, 100);
        Thread.sleep(1000);
        assertTrue(peak(awaitSound(heardBytes() / 2)) < Short.MAX_VALUE);

        player.startNote(20, 0, 100);
        player.stop();
        assertFalse(tracker.isKeyActive(60));
        assertEquals(0, awaitSound(0).length);
    }

    /** Waits until the mixer has written about the expected frames, then returns all it wrote. */
    private short[] awaitSound(int expectedFrames) throws InterruptedException {
        for (int i = 0; i < 100 && heardBytes() < 2 * expectedFrames - 8; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        byte[] bytes;
        synchronized (heard) {
            bytes = heard.toByteArray();
            heard.reset();
        }
        short[] frames = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(frames);
        assertEquals(expectedFrames, frames.length, 2);
        return frames;
    }

    private int heardBytes() {
        synchronized (heard) {
            return heard.size();
        }
    }

    private static int peak(short[] data) {
        int peak = 0;
        for (short s : data) {
            peak = Math.max(peak, Math.abs(s));
        }
        return peak;
    }
}
