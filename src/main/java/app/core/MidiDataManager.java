/*
 * Loads a MIDI file from a Uri and keeps its title, notes, base tempo, key and key-signature
 * changes for playback and display. Loading either parses on one background thread and posts the
 * result to the main looper, or runs synchronously on the caller; both call reset() first and
 * install results through applyParsedData. That step gives the parse result to the
 * MeasureCalculator, which handles tick/time conversion and speed, and the notes to the
 * FingeringManager, then marks every note active and notifies the listener and callback.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MidiDataManager - MIDI数据管理器
 * 
 * 功能:
 * 1. 解析MIDI文件 (包括转调事件)
 * 2. 提取音轨信息 (名称、乐器)
 * 3. 管理速度、音量
 * 4. 转调计算
 * 5. 实时播放数据计算
 */
public class MidiDataManager {

    private static final String TAG = "MidiDataManager";

    /**
     * Snapshot passed to onLoaded; it holds the manager's own notes list, so a later reset()
     * empties it too.
     */
    public static class LoadedSong {
        public final String title;
        public final List<MidiNote> notes;
        public final double bpm;
        public final int keyIndex;
        public final MeasureCalculator playback;
        public final FingeringManager player;

        public LoadedSong(String title,
                          List<MidiNote> notes,
                          double bpm,
                          int keyIndex,
                          MeasureCalculator playback,
                          FingeringManager player) {
            this.title = title;
            this.notes = notes;
            this.bpm = bpm;
            this.keyIndex = keyIndex;
            this.playback = playback;
            this.player = player;
        }
    }

    public interface PlaybackListener {
        void onReset();

        void onCleared();

        void onSpeedChanged(double speed);

        void onLoaded(LoadedSong song);
    }

    /**
     * A single worker thread parses async loads one at a time, in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String title = "";
    private List<MidiNote> notes = new ArrayList<>();
    private final List<MidiNote> visibleNotes = new ArrayList<>();
    private double bpm = 120.0;
    /**
     * Playback multiplier relative to bpm; reset() leaves it alone, so it carries over to the next
     * loaded song.
     */
    private double speed = 1.0;
    private int keyIndex = 0;
    private List<MidiParser.KeySignatureEvent> keyChanges = new ArrayList<>();
    private final MidiFileParser parser = new MidiFileParser();
    private final MeasureCalculator playback = new MeasureCalculator();
    private PlaybackListener listener;

    private final FingeringManager player;

    public MidiDataManager(Context context) {
        player = new FingeringManager(context);
    }

    public interface ParseCallback {
        void onParsed(String title, int noteCount);
        void onError(String error);
    }

    /**
     * reset() runs on the calling thread before parsing is queued, so onReset fires at once and
     * the old notes are gone while the new file parses.
     */
    public void loadFromUriAsync(Context context, Uri uri, ParseCallback callback) {
        Objects.toString(uri);
        reset();
        executor.execute(() -> loadFromUriInternal(context, uri, callback));
    }

    /**
     * Runs on the executor thread and only parses; a null result, an exception or a success is
     * each posted to the main thread, where state and callbacks are touched.
     */
    private void loadFromUriInternal(Context context, Uri uri, ParseCallback callback) {
        try {
            // 读取并解析文件
            MidiFileParser.ParseResult result = parser.parseFile(context, uri);
            if (result == null) {
                mainHandler.post(() -> notifyParseFailed(callback));
                return;
            }

            // 回到主线程应用解析结果
            mainHandler.post(() -> applyParsedData(result, uri, callback));
        } catch (Exception e) {
            mainHandler.post(() -> notifyLoadError(e, callback));
        }
    }

    private void applyParsedData(MidiFileParser.ParseResult result, Uri uri,
                                 ParseCallback callback) {
        title = result.title;
        bpm = result.bpm;
        keyIndex = result.key;

        keyChanges = new ArrayList<>(result.keyChanges);
        // keyIndexAtTick stops at the first event past the tick, so this ascending order is
        // required.
        keyChanges.sort(MidiDataManager::compareEvents);
        notes = new ArrayList<>(result.events);

        playback.load(result);
        playback.setSpeed(speed);

        // The file's folder name, e.g. "songs" for a path ending in /songs/x.mid, goes to
        // setZijunKey before the notes are loaded.
        player.setZijunKey(extractFolderName(uri));
        player.load(title, notes);
        selectAllNotes();

        if (listener != null) {
            listener.onLoaded(new LoadedSong(title, notes, bpm, keyIndex, playback, player));
        }

        notes.size();

        if (callback != null) {
            callback.onParsed(title, notes.size());
        }
    }

    private static void notifyParseFailed(ParseCallback callback) {
        if (callback != null) {
            callback.onError("MIDI文件解析失败");
        }
    }

    private static void notifyLoadError(Exception e, ParseCallback callback) {
        if (callback != null) {
            callback.onError("加载异常: " + e.getMessage());
        }
    }

    /**
     * Parses and applies on the calling thread with no callback, so listener events fire there;
     * exceptions from parsing are not caught, and a null result gives false.
     */
    public boolean loadFromUri(Context context, Uri uri) {
        Objects.toString(uri);
        reset();
        MidiFileParser.ParseResult result = parser.parseFile(context, uri);
        if (result == null) {
            return false;
        }

        applyParsedData(result, uri, null);
        return true;
    }

    /**
     * Orders by ascending tick; List.sort is stable, so events on the same tick keep their order.
     */
    static int compareEvents(MidiParser.KeySignatureEvent a, MidiParser.KeySignatureEvent b) {
        return Long.compare(a.tick, b.tick);
    }

    /**
     * Runs the internal steps on the given manager directly, skipping reset() and the executor;
     * parsing then happens on the caller's thread while results are still posted to the main
     * thread.
     */
    static void loadFromUriTo(MidiDataManager manager, Context context, Uri uri, ParseCallback callback) {
        manager.loadFromUriInternal(context, uri, callback);
    }

    static void applyParsedDataTo(MidiDataManager manager, MidiFileParser.ParseResult result, Uri uri,
                                  ParseCallback callback) {
        manager.applyParsedData(result, uri, callback);
    }

    /**
     * A null Uri, null path, path without a parent, or any exception yields an empty string.
     */
    private String extractFolderName(Uri uri) {
        // 只读取一级父目录名
        if (uri == null) {
            return "";
        }
        try {
            String path = uri.getPath();
            if (path == null) {
                return "";
            }
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent == null) {
                return "";
            }
            return parent.getName();
        } catch (Exception e) {
            Objects.toString(uri);
            return "";
        }
    }

    /**
     * shutdown lets queued loads finish but rejects new ones, so loadFromUriAsync cannot submit
     * work afterwards.
     */
    public void release() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        if (player != null) {
            player.shutdown();
        }
    }

    /**
     * Unlike reset(), keeps the loaded notes and timing: each note's state is reset in place and
     * only the visible copies are dropped.
     */
    public void clear() {
        if (notes != null) {
            for (MidiNote note : notes) {
                note.reset();
            }
        }
        visibleNotes.clear();
        if (listener != null) {
            listener.onCleared();
        }
    }

    /**
     * Rebuilds visibleNotes from copies of every note starting no more than 5000 ms before
     * currentTimeMs, with no upper bound; e.g. at 8000 ms a note at 2999 ms is dropped and one at
     * 3000 ms kept. Copies take the flags as they are now, so changing a copy leaves notes
     * untouched. With no notes it returns before clearing, so visibleNotes keeps its old contents.
     */
    public void updateVisibleNotes(long currentTimeMs) {
        if (notes == null || notes.isEmpty()) {
            return;
        }
        visibleNotes.clear();
        for (MidiNote note : notes) {
            long noteStartMs = ticksToMillis(note.startTick);
            if (noteStartMs >= currentTimeMs - 5000) {
                MidiNote visibleNote = new MidiNote(note.channel, note.noteNumber, note.velocity, (int) note.startTick);
                visibleNote.duration = note.duration;
                visibleNote.setActive(note.isActive());
                visibleNote.setHeld(note.isHeld());
                visibleNote.setMuted(note.isMuted());
                visibleNotes.add(visibleNote);
            }
        }
        visibleNotes.size();
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 设置缩放后的目标BPM
     * @param targetBpm 目标BPM (例如: 150)
     */
    public void setTargetBpm(double targetBpm) {
        // 计算相对于原始BPM的速度倍率
        this.speed = targetBpm / this.bpm;
        // E.g. base 120 BPM and target 150 give speed 1.25, which getScaledBpm turns back into
        // 150.
        playback.setSpeed(speed);
        if (listener != null) {
            listener.onSpeedChanged(speed);
        }
    }

    public void setFallSpeed(float fallSpeed) {
        playback.setFallSpeed(fallSpeed);
    }

    public void setSpeed(double speedMultiplier) {
        this.speed = speedMultiplier;
        playback.setSpeed(speed);
        if (listener != null) {
            listener.onSpeedChanged(speed);
        }
    }

    public long getMillisBetween(long t1, long t2) {
        return playback.getMillisBetween(t1, t2);
    }

    public long ticksToMillis(long ticks) {
        return playback.ticksToMillis(ticks);
    }

    /**
     * Clears notes, visibleNotes and keyChanges in place, so lists handed out earlier through
     * getters or LoadedSong are emptied too.
     */
    public void reset() {
        notes.clear();
        visibleNotes.clear();
        keyChanges.clear();
        playback.reset();
        title = "";
        bpm = 120.0;
        keyIndex = 0;
        if (listener != null) {
            listener.onReset();
        }
    }

    public List<MidiNote> getNotes() {
        return notes;
    }

    public double getBpm() {
        return bpm;
    }

    public double getSpeed() {
        return speed;
    }

    public double getScaledBpm() {
        return bpm * speed;
    }

    public double getTempoAt(long millis) {
        return playback.getTempoAt(millis);
    }

    public List<MidiNote> getVisibleNotes() {
        return visibleNotes;
    }

    public String getTempoText() {
        return playback.getTempoText();
    }

    public String getTimeSignature() {
        return playback.getTimeSignature();
    }

    public String getTitle() {
        return title;
    }

    public boolean hasNotes() {
        return notes != null && !notes.isEmpty();
    }

    public long getDurationMillis() {
        return playback.getDurationMillis();
    }

    public int getMeasureCount() {
        return playback.getMeasureCount();
    }

    /**
     * The earliest key-signature event's key if there is one, else the key from the parse result.
     */
    public int getCurrentKeyIndex() {
        if (!keyChanges.isEmpty()) {
            return keyChanges.get(0).key;
        }
        return keyIndex;
    }

    /**
     * Walks the tick-sorted changes and keeps the last key at or before the tick; ticks before the
     * first change still get that first change's key, not keyIndex. E.g. changes (0, key 0) and
     * (960, key 2): tick 500 gives 0, tick 960 gives 2.
     */
    public int keyIndexAtTick(long tick) {
        if (keyChanges.isEmpty()) {
            return keyIndex;
        }
        int current = keyChanges.get(0).key;
        for (MidiParser.KeySignatureEvent event : keyChanges) {
            if (event.tick > tick) {
                break;
            }
            current = event.key;
        }
        return current;
    }

    public int keyIndexAtTime(long timeMs) {
        long tick = playback.millisToTicks(timeMs);
        return keyIndexAtTick(tick);
    }

    public String getCurrentKeyName() {
        return keyNameOf(getCurrentKeyIndex());
    }

    public String getKeyNameAt(long tick) {
        return keyNameOf(keyIndexAtTick(tick));
    }

    /**
     * Non-negative indices index the table directly; a negative one maps to 7 - keyIndex, so -1
     * gives 8 ("F") and -3 gives 10 ("Eb"). Anything outside the 15 entries, such as 8 or -8,
     * falls back to "1=C".
     */
    public String keyNameOf(int keyIndex) {
        String[] keyNames = {"C", "G", "D", "A", "E", "B", "F#", "C#", "F", "Bb", "Eb", "Ab", "Db", "Gb", "Cb"};
        int idx = keyIndex < 0 ? 7 - keyIndex : keyIndex;
        if (idx >= 0 && idx < keyNames.length) {
            return "1=" + keyNames[idx];
        }
        return "1=C";
    }

    public float getFallSpeed() {
        return playback.getFallSpeed();
    }

    public List<Float> getMeasurePositions() {
        return playback.getMeasurePositions();
    }

    public FingeringManager getPlayer() {
        return player;
    }

    public MeasureCalculator getPlayback() {
        return playback;
    }

    private void selectAllNotes() {
        if (notes == null || notes.isEmpty()) {
            return;
        }
        for (MidiNote note : notes) {
            note.setActive(true);
        }
    }
}
