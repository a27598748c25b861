/*
 * Decodes piano sample files into mono 16-bit arrays and answers note lookups from a sorted map of
 * them. preloadAll gives every file to a fixed thread pool as a ContextTask that carries the
 * cache, the file, a shared counter and a latch. runPreloadTask takes those same arguments and
 * does the per-file work: it parses the note from the name, decodes the file, stores it and counts
 * down. When the latch reaches zero, preloadAll sets loaded. getSample reads the map at any time
 * and returns a note's own sample or a transposed copy of the nearest neighbour.
 */
package app.core;

import org.jflac.FLACDecoder;
import org.jflac.PCMProcessor;
import org.jflac.metadata.StreamInfo;
import org.jflac.util.ByteData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Piano samples "<note>.flac" decoded to mono 16-bit PCM, keyed by MIDI note. A note without a
 * sample of its own borrows the nearest decoded note, transposed by the semitones between them.
 */
public class PcmSampleCache {
    /**
     * A sorted map, so lowerKey and higherKey can find a missing note's neighbours. It is
     * concurrent because pool threads put into it while other threads may already be reading. This
     * class never removes an entry.
     */
    private final ConcurrentSkipListMap<Integer, DecodedPcm> samples = new ConcurrentSkipListMap<>();
    /**
     * Written by the thread in preloadAll and read through isLoaded, so volatile makes the new
     * value visible to other threads.
     */
    private volatile boolean loaded;

    public static class DecodedPcm {
        public final short[] data;
        public final int sampleRate;
        /** Playback rate that moves the sample's own note to the requested one. */
        public final float pitchRatio;

        public DecodedPcm(short[] data, int sampleRate, float pitchRatio) {
            this.data = data;
            this.sampleRate = sampleRate;
            this.pitchRatio = pitchRatio;
        }
    }

    /** Decodes the files in parallel and returns once every one has been tried. */
    public void preloadAll(File[] files) throws InterruptedException {
        AtomicInteger decoded = new AtomicInteger();
        // One count per file. An empty array gives a count of zero, so await returns at once and
        // loaded ends false.
        CountDownLatch done = new CountDownLatch(files.length);
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        try {
            for (File file : files) {
                executor.execute(new ContextTask(this, file, decoded, done, 2));
            }
            done.await();
        } finally {
            // In finally so the pool's threads end even if await is interrupted; tasks already
            // queued still run to completion.
            executor.shutdown();
        }
        // True if even one file decoded, so a partial set still counts as loaded.
        loaded = decoded.get() > 0;
    }

    /** A file that cannot be read or decoded is left out; the latch counts down either way. */
    public static void runPreloadTask(PcmSampleCache cache, File file, AtomicInteger decoded, CountDownLatch done) {
        try {
            String name = file.getName();
            // "60.flac" gives "60" and so note 60. A name without a dot makes substring throw, and
            // a name such as "C4.flac" makes parseInt throw; the catch below drops either file.
            int note = Integer.parseInt(name.substring(0, name.lastIndexOf('.')));
            // "60.flac" and "060.flac" both parse to 60, so whichever task puts last keeps the
            // key.
            cache.samples.put(note, decode(file));
            decoded.incrementAndGet();
        } catch (Exception e) {
            // Skipped: the other notes borrow a neighbour instead.
        } finally {
            done.countDown();
        }
    }

    private static DecodedPcm decode(File file) throws IOException {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        FLACDecoder decoder;
        // try-with-resources closes the file once decoding ends. decoder is declared outside the
        // block so its stream info can still be read afterwards.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            decoder = new FLACDecoder(in);
            decoder.addPCMProcessor(new PCMProcessor() {
                @Override
                public void processStreamInfo(StreamInfo info) {
                }

                @Override
                public void processPCM(ByteData data) {
                    // Appends each decoded block in order, so raw ends up holding the whole
                    // stream's interleaved bytes.
                    pcm.write(data.getData(), 0, data.getLen());
                }
            });
            decoder.decode();
        }
        StreamInfo info = decoder.getStreamInfo();
        // Little-endian interleaved frames; the top two bytes of each sample give 16 bits, and the
        // channels are averaged.
        int bytes = info.getBitsPerSample() / 8;
        int channels = info.getChannels();
        byte[] raw = pcm.toByteArray();
        // Frame count is raw bytes over bytes per frame. For example, 24-bit stereo uses 3 * 2 = 6
        // bytes a frame, so 600 bytes give 100 mono samples.
        short[] mono = new short[raw.length / (bytes * channels)];
        for (int i = 0; i < mono.length; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                // end is one past the last byte of channel c in frame i. For 16-bit stereo with i
                // = 0 and c = 1, end = (0 + 1 + 1) * 2 = 4, so bytes 3 (high) and 2 (low) are
                // read. For 24-bit, the lowest byte is skipped.
                int end = (i * channels + c + 1) * bytes;
                // The high byte is sign-extended by the shift and the low byte is masked to
                // 0..255, which together give the signed 16-bit value.
                sum += (short) ((raw[end - 1] << 8) | (raw[end - 2] & 0xff));
            }
            // Summing into an int keeps stereo from overflowing. The division truncates toward
            // zero, so -3 over 2 gives -1.
            mono[i] = (short) (sum / channels);
        }
        // A sample played at its own note needs no transposing, hence a ratio of 1.
        return new DecodedPcm(mono, info.getSampleRate(), 1.0f);
    }

    /** The note's own sample, else the nearest one (the lower on a tie), else null when empty. */
    public DecodedPcm getSample(int note) {
        DecodedPcm own = samples.get(note);
        if (own != null) {
            return own;
        }
        Integer below = samples.lowerKey(note);
        Integer above = samples.higherKey(note);
        // On a tie the lower key wins, because only a strictly closer upper key is chosen. For
        // note 62 with samples at 60 and 64, both distances are 2, so 60 is used.
        Integer nearest = below == null || (above != null && above - note < note - below) ? above : below;
        if (nearest == null) {
            return null;
        }
        // Cannot be null, because nearest came from this map and entries are never removed.
        DecodedPcm source = samples.get(nearest);
        // Shares the source array and adds a ratio of 2^(semitones / 12). Note 62 taken from 60
        // gives 2^(2/12) ≈ 1.122, and note 58 gives about 0.891.
        return new DecodedPcm(source.data, source.sampleRate, (float) Math.pow(2.0, (note - nearest) / 12.0));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int size() {
        return samples.size();
    }
}
