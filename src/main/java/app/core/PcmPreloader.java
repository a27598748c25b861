/*
 * Calls go in the order start, then play for each sound, stopAll to silence, and release to end.
 * The voice list is the only shared state, and every access to it holds its lock. The mixer thread
 * sleeps in wait on the list, and play and release wake it. Voices added before start simply wait
 * until the thread begins.
 */
package app.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The sample mixer: one streaming 44.1 kHz mono AudioTrack fed by a thread that sums the sounding
 * voices, each resampled to its own rate and scaled by its gain. The thread waits while nothing
 * sounds, so only sounding audio is written.
 */
public class PcmPreloader implements Runnable {
    public static final int SAMPLE_RATE = 44100;
    /**
     * Frames mixed per pass. At 44100 Hz, 1024 frames is about 23 ms.
     */
    private static final int CHUNK_FRAMES = 1024;
    /** Voices sum at half level, so three at full gain stay below full scale. */
    private static final float HEADROOM = 0.5f;
    private final List<Voice> voices = new ArrayList<>();
    private AudioTrack track;
    private volatile boolean running;

    private static final class Voice {
        final short[] data;
        final float gain;
        /**
         * The number of source frames advanced per output frame.
         */
        final double step;
        /**
         * The number of output frames this voice has produced so far.
         */
        long frame;

        Voice(short[] data, float gain, double step) {
            this.data = data;
            this.gain = gain;
            this.step = step;
        }

        /** Adds the next frames with linear interpolation; returns how many were added. */
        int mixInto(float[] mix) {
            int i = 0;
            for (; i < mix.length; i++, frame++) {
                // With step 0.5, output frame 3 reads halfway between source samples 1 and 2.
                double position = frame * step;
                int at = (int) position;
                // Stops one sample early because interpolation needs at + 1. Returning fewer
                // frames than the chunk marks the voice as finished.
                if (at + 1 >= data.length) {
                    break;
                }
                // With samples 100 and 200 and a fraction of 0.25, the interpolated value is 125,
                // which is then scaled by gain.
                mix[i] += gain * (float) (data[at] + (data[at + 1] - data[at]) * (position - at));
            }
            return i;
        }
    }

    public void start() {
        int minBytes = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBytes, CHUNK_FRAMES * 2), AudioTrack.MODE_STREAM);
        track.play();
        running = true;
        // running is set before the thread starts, so the loop does not exit at once.
        new Thread(this, "PcmPreloader-Mixer").start();
    }

    /** pitch multiplies the sample's own rate: 1 keeps the pitch, 2 is an octave up. */
    public void play(PcmSampleCache.DecodedPcm pcm, float gain, float pitch) {
        // A 22050 Hz sample with pitchRatio 1 gives step 0.5 at pitch 1 and 1.0 at pitch 2.
        double step = (double) pitch * pcm.pitchRatio * pcm.sampleRate / SAMPLE_RATE;
        synchronized (voices) {
            voices.add(new Voice(pcm.data, gain, step));
            // Wakes the mixer if it is waiting on an empty list.
            voices.notifyAll();
        }
    }

    public void stopAll() {
        synchronized (voices) {
            // The mixer writes nothing more for the cleared voices. Audio already written to the
            // track is not flushed here.
            voices.clear();
        }
    }

    /** Stops the mixer thread, which then releases the track. */
    public void release() {
        // running is cleared before the wake-up, so the woken loop exits instead of waiting again.
        running = false;
        stopAll();
        synchronized (voices) {
            voices.notifyAll();
        }
    }

    @Override
    public void run() {
        float[] mix = new float[CHUNK_FRAMES];
        byte[] out = new byte[CHUNK_FRAMES * 2];
        try {
            while (running) {
                int frames = 0;
                synchronized (voices) {
                    // Waits in a loop because wait can wake spuriously and because release wakes
                    // it with running cleared.
                    while (running && voices.isEmpty()) {
                        voices.wait();
                    }
                    // The mix is cleared on each pass because every voice adds into it.
                    Arrays.fill(mix, 0f);
                    for (Iterator<Voice> it = voices.iterator(); it.hasNext(); ) {
                        Voice voice = it.next();
                        int added = voice.mixInto(mix);
                        // frames is the longest output of any voice this pass. A voice that ended
                        // early added nothing past its end, so zeros stand there.
                        frames = Math.max(frames, added);
                        if (added < CHUNK_FRAMES) {
                            it.remove();
                        }
                    }
                }
                for (int i = 0; i < frames; i++) {
                    // The sum is scaled by HEADROOM, rounded and clamped to 16 bits. Two voices at
                    // 30000 give 30000, and three give 45000, which is capped at 32767.
                    int value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(mix[i] * HEADROOM)));
                    // Each 16-bit sample is stored low byte first.
                    out[2 * i] = (byte) value;
                    out[2 * i + 1] = (byte) (value >> 8);
                }
                // frames is 0 when release wakes the loop or when every voice ended at once.
                // Nothing is written then.
                if (frames > 0) {
                    // In stream mode this write blocks until the track has room, which paces the
                    // loop to the playback rate.
                    track.write(out, 0, frames * 2);
                }
            }
        } catch (InterruptedException e) {
            // Leaves the loop like release().
        } finally {
            // The track is released here whenever the thread ends, so release() never touches the
            // track itself.
            track.release();
        }
    }
}
