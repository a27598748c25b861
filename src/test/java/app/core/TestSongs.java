/*
 * Builds the view, bridge and sheet player wired as the main screen wires them, and writes
 * standard MIDI files for tests. The bridge reports to the view as its listener, the view drives
 * audio through a callback that holds the bridge and its player, and the sheet player takes both;
 * only after that is the song loaded and the view's BPM set from its first tempo.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.pelmevia.piano.activity.MainActivity;
import com.pelmevia.piano.core.view.WaterfallView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The test song, loaded as the main screen loads it into a 1040 x 600 waterfall with the engine
 * behind it. The song: 480 ticks a quarter, 4/4, 120 BPM then 60 BPM from tick 1920; track 1
 * (channel 0) C4 at 0 and E4 at 1920, track 2 (channel 1) C3 at 960, each a quarter long. Its notes
 * start at 0, 1000 and 2000 ms, it ends at 3000 ms and has two measures.
 */
public final class TestSongs {
    public final WaterfallView view;
    public final AudioPlayerBridge bridge;
    public final SheetPlayer player;

    public TestSongs(Activity activity) throws IOException {
        view = new WaterfallView(activity);
        // Measured and laid out at exactly 1040 x 600 before use, since fallTime reads the view's
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1040, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1040, 600);
        bridge = new AudioPlayerBridge(activity);
        MidiDataManager manager = new MidiDataManager(activity);
        AudioControlCallback audio = new AudioControlCallback();
        audio.bridge = bridge;
        audio.player = bridge.getPlayer();
        view.setAudioControlCallback(audio);
        bridge.setListener(view);
        view.setMidiDataManager(manager);
        player = new SheetPlayer(activity, view, bridge);
        manager.loadFromUri(activity, Uri.fromFile(write(activity.getFilesDir(), "two tempos.mid")));
        // Playback BPM starts at the song's first tempo, 120 here.
        view.setPlaybackBpm(view.getFirstTempoBpm());
    }

    /** A bundled song (path under assets/midi) where the song list extracts it, in files/midi. */
    public static File bundled(Context context, String path) throws IOException {
        File song = new File(context.getFilesDir(), "midi/" + path);
        // Creates any subfolders in path; a file already at the destination is replaced.
        song.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("midi/" + path)) {
            Files.copy(in, song.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return song;
    }

    /** Loads the song into the main screen as its song list's result does, by its file name. */
    public static MainActivity load(MainActivity activity, File song) {
        activity.uiRefs.waterfallView.midiData.loadFromUri(activity, Uri.fromFile(song));
        // The copier's listener gets the bare file name, then the main looper runs what it posted.
        activity.uiRefs.assetCopier.listener.onSuccess(song.getName());
        TestApp.idle(0);
        return activity;
    }

    /** Milliseconds a note falls from the top of the waterfall to the keyboard. */
    public long fallTime() {
        // Fall distance in pixels (view height less keyboard height) over fall speed in pixels per
        // second; for example 500 px at 250 px/s gives 2000 ms, and the cast drops any fraction.
        return (long) ((view.getHeight() - view.layout.getKeyboardHeight()) * 1000f / view.getFallSpeed());
    }

    public static File write(File dir, String name) throws IOException {
        ByteArrayOutputStream song = new ByteArrayOutputStream();
        song.write(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 2, 0x01, (byte) 0xE0});
        track(song, new int[]{
                0, 0xFF, 0x58, 4, 4, 2, 24, 8,
                0, 0xFF, 0x51, 3, 0x07, 0xA1, 0x20,
                0, 0x90, 60, 100, 0x83, 0x60, 0x80, 60, 0,
                0x8B, 0x20, 0xFF, 0x51, 3, 0x0F, 0x42, 0x40,
                0, 0x90, 64, 100, 0x83, 0x60, 0x80, 64, 0});
        track(song, new int[]{0x87, 0x40, 0x91, 48, 90, 0x83, 0x60, 0x81, 48, 0});
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            song.writeTo(out);
        }
        return file;
    }

    /** One track in beats/4 at bpm: a quarter note for each key, one after another. */
    public static File write(File dir, String name, int bpm, int beats, int... keys) throws IOException {
        // MIDI tempo is microseconds per quarter: 120 BPM gives 500000, written big-endian in
        // three bytes, which fits for a bpm of 4 or more; a bpm of 0 throws ArithmeticException.
        int tempo = 60_000_000 / bpm;
        // 15 ints for the two meta events carrying beats and tempo, then 9 per key for a note-on
        // and its note-off, so three keys need 42.
        int[] events = new int[15 + 9 * keys.length];
        System.arraycopy(new int[]{0, 0xFF, 0x58, 4, beats, 2, 24, 8,
                0, 0xFF, 0x51, 3, tempo >> 16, (tempo >> 8) & 0xFF, tempo & 0xFF}, 0, events, 0, 15);
        for (int i = 0; i < keys.length; i++) {
            // Each note-on has delta 0 after the previous note-off, so the notes follow one
            // another with no gap.
            System.arraycopy(new int[]{0, 0x90, keys[i], 100, 0x83, 0x60, 0x80, keys[i], 0}, 0, events, 15 + 9 * i, 9);
        }
        ByteArrayOutputStream song = new ByteArrayOutputStream();
        song.write(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0x01, (byte) 0xE0});
        track(song, events);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            song.writeTo(out);
        }
        return file;
    }

    private static void track(ByteArrayOutputStream song, int[] events) throws IOException {
        // The length counts the four end-of-track bytes written after the events; only its low 16
        // bits are written, so a track must stay under 65536 bytes, and write(int) keeps only the
        // low 8 bits of each int.
        int length = events.length + 4;
        song.write(new byte[]{'M', 'T', 'r', 'k', 0, 0, (byte) (length >> 8), (byte) length});
        for (int b : events) song.write(b);
        song.write(new byte[]{0, (byte) 0xFF, 0x2F, 0});
    }
}
