/*
 * Tracks a STOPPED/PLAYING/PAUSED playback state along with a map of controller-number values, a
 * list of timestamped tracks and timing fields. setState drives the flow: it stores the new state,
 * runs handleTransition, which clears, saves or restores values depending on the from/to pair,
 * then notifies the listener. Pausing snapshots the values into savedValues and resuming copies
 * them back; while paused with a non-empty snapshot, getValues reports the snapshot. The track
 * list is guarded by synchronizing on trackEntries, while the value maps and timing fields have no
 * locking. The static isActive flag reflects the last setStarted or resetFlags call on any
 * instance.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlaybackStateManager {
    private static final String TAG = "PlaybackStateManager";
    /**
     * Shared by every instance; volatile so a write from one thread is seen by reads on others.
     */
    private static volatile boolean isActive = false;

    private PlaybackState state = PlaybackState.STOPPED;
    public enum PlaybackState {
        STOPPED,
        PLAYING,
        PAUSED
    }

    private boolean isTiming = false;
    private boolean isStarted = false;
    private long startTime = 0;
    private long position = 0;

    private final Map<Integer, Integer> values = new HashMap<>();
    private final List<MidiNote> queuedTracks = new ArrayList<>();
    /**
     * Snapshot taken on PLAYING to PAUSED and copied back into values on PAUSED to PLAYING.
     */
    private final Map<Integer, Integer> savedValues = new HashMap<>();

    /**
     * Optional; every notification checks it for null, and release sets it back to null.
     */
    private Listener listener;

    public interface Listener {
        void onValuesChanged();
        void onTracksChanged();
        void onStateChanged(PlaybackState newState);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Pairs a track with its volume and the wall-clock millisecond it was added, which
     * removeExpiredTracks uses to age entries.
     */
    public static class Entry {
        final MidiNote track;
        final float volume;
        final long addedAt;

        public Entry(MidiNote track, float volume) {
            this.track = track;
            this.volume = volume;
            this.addedAt = System.currentTimeMillis();
        }
    }

    /**
     * Guarded by synchronizing on the list itself; every method here that reads or writes it does
     * so under that lock.
     */
    private final List<Entry> trackEntries = new ArrayList<>();

    public PlaybackState getState() {
        return state;
    }

    public static boolean isActive() {
        return isActive;
    }

    public void setState(PlaybackState newState) {
        // A same-state call returns early, so no transition work runs and the listener is not
        // told.
        if (this.state == newState) return;

        PlaybackState oldState = this.state;
        this.state = newState;

        // The transition runs after the field is updated and before onStateChanged, so the
        // listener already sees cleared or restored values.
        handleTransition(oldState, newState);

        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    private void handleTransition(PlaybackState from, PlaybackState to) {
        switch (to) {
            case STOPPED:
                // Stopping from PLAYING or PAUSED wipes values, snapshot and tracks; clearAll
                // already calls clearTracks, so the second call finds the list empty and sends no
                // extra track event.
                if (from == PlaybackState.PLAYING || from == PlaybackState.PAUSED) {
                    clearAll();
                    clearTracks();
                }
                break;

            case PLAYING:
                // Resuming from PAUSED copies the snapshot back; starting from STOPPED clears
                // everything first.
                if (from == PlaybackState.PAUSED) {
                    restoreValues();
                } else if (from == PlaybackState.STOPPED) {
                    clearAll();
                }
                break;

            case PAUSED:
                // Only PLAYING to PAUSED takes a snapshot.
                if (from == PlaybackState.PLAYING) {
                    saveValues();
                }
                break;
        }
    }

    /**
     * Replaces the snapshot with a copy of the current values and also empties queuedTracks; sends
     * no listener event.
     */
    public void saveValues() {
        queuedTracks.clear();
        savedValues.clear();
        savedValues.putAll(values);
    }

    public void restoreValues() {
        // putAll merges rather than replaces, so keys set while paused survive: snapshot {1=64}
        // over values {1=10, 7=100} gives {1=64, 7=100}.
        values.putAll(savedValues);

        if (listener != null) {
            listener.onValuesChanged();
        }
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setStarted(boolean started) {
        this.isStarted = started;
        // Also updates the static flag shared by all instances.
        isActive = started;
    }

    public void setTiming(boolean timing) {
        this.isTiming = timing;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Notifies on every call, even when the same value is stored again.
     */
    public void putValue(int controllerNumber, int value) {
        values.put(controllerNumber, value);
        if (listener != null) {
            listener.onValuesChanged();
        }
    }

    public void addTrack(MidiNote track, float volume) {
        if (track == null) return;

        synchronized (trackEntries) {
            // Duplicates are judged by MidiNote.equals; a repeat add keeps the first entry's
            // volume and time and sends no event.
            for (Entry entry : trackEntries) {
                if (entry.track.equals(track)) {
                    return; // Already present
                }
            }
            trackEntries.add(new Entry(track, volume));
            // The listener is called while the lock is still held.
            if (listener != null) {
                listener.onTracksChanged();
            }
        }
    }

    public void removeExpiredTracks() {
        synchronized (trackEntries) {
            long now = System.currentTimeMillis();
            boolean removed = false;

            Iterator<Entry> iterator = trackEntries.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                // Entries older than 60 ms are dropped: added at 1000 and checked at 1061 gives 61
                // > 60, so it goes, while a check at 1060 keeps it.
                if (now - entry.addedAt > 60L) {
                    iterator.remove();
                    removed = true;
                }
            }

            // Sends at most one event per sweep, and only if something was removed.
            if (removed && listener != null) {
                listener.onTracksChanged();
            }
        }
    }

    public void clearTracks() {
        synchronized (trackEntries) {
            // An empty list sends no event.
            if (!trackEntries.isEmpty()) {
                trackEntries.clear();
                if (listener != null) {
                    listener.onTracksChanged();
                }
            }
        }
    }

    public Map<Integer, Integer> getValues() {
        // While paused with a snapshot, callers see it rather than values changed since pausing;
        // either way a new map is returned, so changing it does not touch the stored values.
        if (state == PlaybackState.PAUSED && !savedValues.isEmpty()) {
            return new HashMap<>(savedValues);
        }
        return new HashMap<>(values);
    }

    public long getCurrentPosition() {
        // When timing, the position is elapsed time since startTime, e.g. startTime 5000 at clock
        // 7500 gives 2500; otherwise the stored position is returned.
        return isTiming ? System.currentTimeMillis() - startTime : position;
    }

    public List<MidiNote> getTracks() {
        // Builds a new list in insertion order under the lock.
        synchronized (trackEntries) {
            List<MidiNote> tracks = new ArrayList<>();
            for (Entry entry : trackEntries) {
                tracks.add(entry.track);
            }
            return tracks;
        }
    }

    public long getPosition() { return position; }
    public int valueCount() { return values.size(); }
    public long getStartTime() { return startTime; }

    public boolean hasTrack(MidiNote track) {
        if (track == null) return false;

        synchronized (trackEntries) {
            for (Entry entry : trackEntries) {
                if (entry.track.equals(track)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasValue(int controller) { return values.containsKey(controller); }
    public boolean isPaused() { return state == PlaybackState.PAUSED; }
    public boolean isStarted() { return isStarted; }
    public boolean isPlaying() { return state == PlaybackState.PLAYING; }
    public boolean isTiming() { return isTiming; }
    public boolean isStopped() { return state == PlaybackState.STOPPED; }

    /**
     * Clears everything before detaching the listener, so it still gets a final onValuesChanged,
     * plus onTracksChanged if tracks existed.
     */
    public void release() {
        clearAll();
        listener = null;
    }

    public void removeValue(int controllerNumber) {
        Integer removed = values.remove(controllerNumber);

        // Notifies only when a key was actually present.
        if (removed != null && listener != null) {
            listener.onValuesChanged();
        }
    }

    /**
     * Sends onValuesChanged even when nothing was stored; clearTracks may send a track event
     * first.
     */
    public void clearAll() {
        values.clear();
        queuedTracks.clear();
        savedValues.clear();
        clearTracks();

        if (listener != null) {
            listener.onValuesChanged();
        }
    }

    public void stop() {
        // Goes through setState, so stopping from PLAYING or PAUSED clears values and tracks, and
        // a call when already STOPPED does nothing.
        setState(PlaybackState.STOPPED);
    }

    /**
     * Resets timing fields and both started flags, including the shared static one, but leaves
     * state, values and tracks as they are.
     */
    public void resetFlags() {
        isTiming = false;
        isStarted = false;
        isActive = false;
        startTime = 0;
        position = 0;
    }
}
