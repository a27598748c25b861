/*
 * Keeps, per integer level, an ordered list of keyed entries, plus a copy of those lists that is
 * used while paused. refreshSnapshot copies the live lists into snapshot, and clear empties both
 * maps. removeOldest drops the front entry of one level. takeSnapshot reads snapshot when paused
 * and snapshot is non-empty, otherwise the live map, and returns the front entry's key for each
 * level. It also records in lastResult and lastUpdated when that result last changed.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ResourceCache {

   // The keys sounding now, and those that were sounding when playback paused, shown while paused.
   public final HashMap<Integer, List<ResourceCache.KeyedEntry>> entries = new HashMap<>();
   public final HashMap<Integer, List<ResourceCache.KeyedEntry>> snapshot = new HashMap<>();
   public int hitCount = 0;
   public int missCount = 0;
   public int evictCount = 0;
   public boolean paused = false;
   public boolean dirty = false;
   public boolean closed = false;
   public boolean enabled = false;
   public final double scale;
   public double timeoutSeconds = 120.0;
   public final int minLevel;
   public final int maxLevel;
   public final float maxHeight;
   public String tag = null;
   /**
    * The previous takeSnapshot result. It is replaced by a copy only when the new result differs.
    */
   public HashMap lastResult = new HashMap();
   /**
    * Time in milliseconds since the epoch, set by takeSnapshot when the result changes, or when it
    * stays the same for more than a second.
    */
   public long lastUpdated = 0L;
   public int width;
   public int height;
   public int keyboardHeight;
   public boolean practiceMode;
   public int practiceStart = -1;
   public int practiceEnd = -1;
   public boolean fingeringVisible;
   public boolean midiReady;
   public double bpm = 120.0;
   public double speed = 1.0;
   public float fallSpeed = 300f;
   public String songName;

   /**
    * Fixes scale at 1.0, both levels at 1 and maxHeight at 300, so these finals cannot vary
    * between instances built this way.
    */
   public ResourceCache() {
      this.scale = 1.0;
      this.minLevel = 1;
      this.maxLevel = 1;
      this.maxHeight = 300.0F;
   }

   public final void clear() {
      // Actually clears the resource cache
      Metrics.record(this.entries.values().stream().mapToInt(List::size));
      this.entries.clear();
      this.snapshot.clear();
   }

   /**
    * Takes the entry at index 0 of the level's list. An absent or empty level is left alone, with
    * no error.
    */
   public final void removeOldest(int cacheLevel) {
      List<ResourceCache.KeyedEntry> levelEntries = this.entries.get(Integer.valueOf(cacheLevel));
      if (levelEntries != null && !levelEntries.isEmpty()) {
         ResourceCache.KeyedEntry oldestEntry = levelEntries.remove(0);
         // Dropping the emptied level keeps entries free of empty lists, so a later takeSnapshot
         // reports no value for that level.
         if (levelEntries.isEmpty()) {
            this.entries.remove(cacheLevel);
         }

         try {
            int key = oldestEntry.key;
            if (!levelEntries.isEmpty()) {
               levelEntries.size();
            }
            this.entries.size();
         } catch (RuntimeException ignored) {
            ;
         }

      }
   }

   /**
    * Clearing first means levels that are gone from entries do not linger in snapshot.
    */
   public final void refreshSnapshot() {
      this.snapshot.clear();
      Iterator<Map.Entry<Integer, List<ResourceCache.KeyedEntry>>> iterator = this.entries.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry<Integer, List<ResourceCache.KeyedEntry>> entry = iterator.next();
         // Each list is copied, so later removeOldest calls on entries do not change what the
         // paused view shows, although the KeyedEntry objects are shared.
         this.snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
      }

      Metrics.record(this.snapshot.values().stream().mapToInt(List::size));

      try {
         this.snapshot.size();
         iterator = this.snapshot.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry<Integer, List<ResourceCache.KeyedEntry>> se = iterator.next();
            Objects.toString(se.getKey());
            se.getValue().size();
         }
      } catch (RuntimeException ignored) {
         ;
      }

   }

   public final HashMap takeSnapshot() {
      HashMap currentResult = new HashMap();
      // Paused with an empty snapshot falls back to the live map, so pausing before any
      // refreshSnapshot still shows current entries.
      HashMap sourceToUse = this.paused && !this.snapshot.isEmpty() ? this.snapshot : this.entries;

      // Build the current result
      Iterator iterator = sourceToUse.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry<Integer, List<ResourceCache.KeyedEntry>> se = (Map.Entry<Integer, List<ResourceCache.KeyedEntry>>)iterator.next();
         List<ResourceCache.KeyedEntry> snapshotEntry = se.getValue();
         // Empty lists are skipped. For example, {60: [(5,"a"), (7,"b")], 62: []} yields {60: 5}.
         if (!snapshotEntry.isEmpty()) {
            currentResult.put(se.getKey(), snapshotEntry.get(0).key);
         }
      }

      long currentTime = System.currentTimeMillis();

      // Check if the result is different from last time
      if (!currentResult.equals(this.lastResult)) {
         this.lastResult = new HashMap<>(currentResult);
         this.lastUpdated = currentTime;
         return currentResult; // Return the new current result (different from last)
      } else {
         // With an unchanged result, lastUpdated is bumped only once more than 1000 ms have
         // passed. A gap of 1500 updates it, and a gap of exactly 1000 does not.
         if (currentTime - this.lastUpdated > 1000L) {
            this.lastUpdated = currentTime;
         }

         return currentResult; // Return the current result (same as last)
      }
   }

   /**
    * Entries compare and hash by label alone, so two entries with the same label and different
    * keys are equal. A null label makes equals and hashCode throw NullPointerException.
    */
   public static class KeyedEntry {
       public final int key;
       public final String label;

       public KeyedEntry(int key, String label) {
           this.key = key;
           this.label = label;
       }

       @Override
       public final boolean equals(Object other) {
           if(this == other) {
               return true;
           } else if(other != null && ((Object)this).getClass() == other.getClass()) {
               KeyedEntry otherEntry = (KeyedEntry)other;
               return ((Object)this.label).equals(otherEntry.label);
           } else {
               return false;
           }
       }

       @Override
       public final int hashCode() {
           return this.label.hashCode();
       }
   }
}
