/*
 * Plays piano notes from decoded PCM samples and tracks which keys are down. preload builds a new
 * PcmPreloader and PcmSampleCache whenever either is missing or the cache is not loaded, then
 * starts a lower-priority background thread; loadSamples fills the cache from the sample directory
 * and sets the tracker's piano-sample flag. Until the cache reports loaded and that flag is on,
 * startNote only records the key as active and plays nothing. reset discards both objects and the
 * tracker state, while stop silences playback and clears active keys but keeps the cache.
 */
package app.core;

import android.content.Context;

import java.io.File;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private final Context context;
    private final PianoSampleManager sampleManager;
    private final AudioStateTracker stateTracker;
    private PcmPreloader preloader;
    private PcmSampleCache pcmCache;

    public AudioPlayer(Context context, PianoSampleManager sampleManager, AudioStateTracker stateTracker) {
        this.context = context;
        this.sampleManager = sampleManager;
        this.stateTracker = stateTracker;
    }

    /**
     * Static entry point that runs the private load step for a given instance, so code holding
     * only a reference, such as a background task, can start it.
     */
    public static void loadSamples(AudioPlayer audioPlayer) {
        audioPlayer.loadSamples();
    }

    /**
     * Leaves the piano-sample flag untouched when ensureSamplesAvailable fails, sets it false when
     * no files are listed, and otherwise sets it true only if at least one file ended up in the
     * cache. Every Throwable is caught, so no failure here reaches a caller.
     */
    private void loadSamples() {
        try {
            if (!sampleManager.ensureSamplesAvailable()) {
                return;
            }
            File[] files = sampleManager.listSampleFiles(new File(sampleManager.getSamplesPath()));
            if (files == null || files.length == 0) {
                stateTracker.setUsePianoSamples(false);

            } else {
                pcmCache.preloadAll(files);
                if (pcmCache.size() > 0) {
                    stateTracker.setUsePianoSamples(true);
                } else {
                    stateTracker.setUsePianoSamples(false);
                }
            }
        } catch (Throwable t) {
            t.getMessage();
        }
    }

    /**
     * Returns false without sound when no sample is cached for this note; gain and pitch rate both
     * come from the tracker for the same velocity.
     */
    private boolean playNoteWithVolume(int midiNote, int velocity) {
        PcmSampleCache.DecodedPcm pcm = pcmCache.getSample(midiNote);
        if (pcm == null) {
            return false;
        } else {
            float gain = stateTracker.getVolume(velocity);
            float pitchRate = stateTracker.getPitchRate(velocity);
            preloader.play(pcm, gain, pitchRate);
            return true;
        }
    }

    public boolean preload() {
        if (preloader == null || pcmCache == null || !pcmCache.isLoaded()) {
            // Releases any old preloader and clears the state tracker before the new objects are
            // created.
            reset();
            preloader = new PcmPreloader();
            preloader.start();
            pcmCache = new PcmSampleCache();
            Thread preloadThread = new Thread(new ActionRunnable(this, 1), "AudioPlayer-PcmPreloader");
            // One step below normal priority, so sample decoding competes less with other threads.
            preloadThread.setPriority(Thread.NORM_PRIORITY - 1);
            preloadThread.start();
        }
        // Returns true whether or not a rebuild happened.
        return true;
    }

    public boolean isPreloaderActive() {
        return preloader != null;
    }

    public void stopPlayback() {
        stop();
    }

    public void playNote(int note) {
        startNote(note, 0x00, 100);
    }

    /**
     * Shifts the note by 21 and maps scale 0..1 to velocity 0..127: note 0 at scale 0.5 becomes
     * note 21 with velocity round(63.5) = 64.
     */
    public void playScaled(int note, float scale) {
        startNote(note + 21, 0x00, Math.round(scale * 127.0f));
    }

    public void playOnChannel(int note, int channel) {
        startNote(note, channel, 100);
    }

    public void startNote(int note, int channel, int velocity) {
        String.format("播放音符请求 - 音符号: %d, 通道: %d, 力度: %d", note, channel, velocity);
        // Invalid keys leave all state unchanged; valid ones are marked active even when no sound
        // can play yet.
        if (!stateTracker.isValidKey(note)) {
            return;
        }
        stateTracker.setActiveKey(note, channel, true);
        boolean canUsePiano = stateTracker.isUsingPianoSamples();
        boolean cacheReady = preloader != null && pcmCache != null && pcmCache.isLoaded();
        if (canUsePiano && cacheReady) {
            playNoteWithVolume(note, velocity);
        }
    }

    public void reset() {
        if (preloader != null) {
            preloader.release();
            preloader = null;
        }
        pcmCache = null;
        stateTracker.reset();
    }

    public void noop() {
    }

    /**
     * Keeps the preloader and cache, so notes can play again without another preload.
     */
    public void stop() {
        if (preloader != null) {
            preloader.stopAll();
        }
        stateTracker.clearActiveKeys();
    }
}
