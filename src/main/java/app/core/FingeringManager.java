/*
 * Holds per-hand fingering numbers for the loaded piece, keyed by tick, and answers lookups from a
 * native cache when it is available or else from two in-memory maps. The constructor creates two
 * folders under the app files directory, builds the stores over them and queues one task on a
 * single background thread. load resets all state and fills the left and right maps through
 * indexStore. On a hit, load marks the manager ready and copies both maps into the native cache
 * under the piece key.
 */
package app.core;

import android.content.Context;

import com.pelmevia.piano.security.NativeFingeringCore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FingeringManager implements FingeringClient {

    private static final String TAG = "FingeringManager";

    private static final String FINGERING_DIR = "fingering";
    private static final String ZIJUN_DIR = "zijun_fingering";

    /**
     * A single worker thread, so submitted tasks run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Tick to finger number for hand 0 (leftCache) and hand 1 (rightCache); only load passes these
     * maps to be filled.
     */
    private final Map<Long, Integer> leftCache = new HashMap<>();
    private final Map<Long, Integer> rightCache = new HashMap<>();

    private boolean ready = false;
    /**
     * Key of the loaded piece; an empty value skips native caching and native lookups.
     */
    private String hash = "";
    private boolean enabled = false;

    private final FingeringExtractor zijunStore;
    private final FingeringFileLoader indexStore;
    private final DataStore dataStore;

    public FingeringManager(Context context) {
        String fingeringPath = context.getFilesDir() + "/" + FINGERING_DIR;
        String zijunPath = context.getFilesDir() + "/" + ZIJUN_DIR;

        new File(fingeringPath).mkdirs();
        new File(zijunPath).mkdirs();

        dataStore = new DataStore(context, fingeringPath);
        zijunStore = new FingeringExtractor(context, zijunPath);
        indexStore = new FingeringFileLoader(fingeringPath, zijunPath);

        executor.submit(new ActionRunnable(this, 5));
    }

    /**
     * Saves through dataStore; any exception thrown by the save is swallowed.
     */
    public static void flushPending(FingeringManager manager) {
        manager.persist();
    }

    /**
     * Turns each map into parallel tick and finger arrays that share indexes, for example {100=1,
     * 240=3} gives ticks [100, 240] and fingers [1, 3] in map iteration order. Exceptions from the
     * native call are swallowed.
     */
    private void cacheNative() {
        if (!NativeFingeringCore.isAvailable())
            return;

        if (hash.isEmpty())
            return;

        try {

            long[] leftTicks = new long[leftCache.size()];
            int[] leftFingering = new int[leftCache.size()];
            int i = 0;
            for (Map.Entry<Long, Integer> entry : leftCache.entrySet()) {
                leftTicks[i] = entry.getKey();
                leftFingering[i] = entry.getValue();
                i++;
            }

            long[] rightTicks = new long[rightCache.size()];
            int[] rightFingering = new int[rightCache.size()];
            i = 0;
            for (Map.Entry<Long, Integer> entry : rightCache.entrySet()) {
                rightTicks[i] = entry.getKey();
                rightFingering[i] = entry.getValue();
                i++;
            }

            NativeFingeringCore.cacheFingeringDataSafe(hash, leftTicks, leftFingering, rightTicks, rightFingering);
        } catch (Exception ignored) {

        }
    }

    private void persist() {
        try {
            dataStore.save();
        } catch (Exception ignored) {

        }
    }

    /**
     * Also drops the native cache, so later lookups see an empty key and empty maps and return
     * null.
     */
    public void clear() {
        leftCache.clear();
        rightCache.clear();
        ready = false;
        hash = "";

        NativeFingeringCore.clearCacheSafe();
    }

    public void setZijunKey(String key) {
        zijunStore.extractFingering(key);
    }

    public String getHash() {
        return hash;
    }

    public Integer getFingering(int hand, long tick) {

        // A native result above zero wins, and zero or less falls through to the maps. Example:
        // hand 1, tick 480 with no native entry returns rightCache.get(480), or null if that tick
        // is absent. Any hand other than 0 or 1 returns null.
        if (NativeFingeringCore.isAvailable() && !hash.isEmpty()) {
            int f = NativeFingeringCore.getFingeringNumberSafe(hash, hand, tick);
            if (f > 0) {
                return f;
            }
        }

        return hand == 0 ? leftCache.get(tick) : hand == 1 ? rightCache.get(tick) : null;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void load(String key, List<MidiNote> notes) {
        // The maps are emptied and ready is cleared before loading, so a miss leaves no entries
        // from the previous piece. A null key is stored as empty, which turns off native lookups.
        leftCache.clear();
        rightCache.clear();
        ready = false;
        hash = key != null ? key : "";

        boolean hit = indexStore.loadFingerings(key, notes, leftCache, rightCache);
        ready = hit;

        if (hit) {
            cacheNative();

            if (!leftCache.isEmpty()) {
                int n = 0;
                for (Map.Entry<Long, Integer> e : leftCache.entrySet()) {
                    if (n++ >= 5)
                        break;
                    Objects.toString(e.getKey());
                    Objects.toString(e.getValue());
                }
            }
            if (!rightCache.isEmpty()) {
                int n = 0;
                for (Map.Entry<Long, Integer> e : rightCache.entrySet()) {
                    if (n++ >= 5)
                        break;
                    Objects.toString(e.getKey());
                    Objects.toString(e.getValue());
                }
            }
        }
    }

    public void clearDisk() {
        dataStore.clear(true);
        zijunStore.extractDefaultFolder(ZIJUN_DIR);
    }

    public void shutdown() {
        // Stops the executor from taking new tasks while already queued ones still run; the check
        // makes repeated calls a no-op.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

}
