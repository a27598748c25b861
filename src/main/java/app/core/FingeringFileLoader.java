/*
 * Loads per-hand finger numbers for a song from Synthesia-style files and attaches them to MIDI
 * notes. loadFingerings first locates a file whose contents hold the song's uniqueId, searching
 * the extracted directory before the legacy one. It then splits the notes into channel 0 and
 * channel 1 lists and sorts each by start tick, then pitch. Finally it pairs the song's t1 and t2
 * strings digit by digit with those notes. Results go into caller-supplied maps keyed by
 * startTick*1000+noteNumber with values 1 to 5; the maps are never cleared, so earlier entries
 * stay unless a key is overwritten.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 指法文件加载器
 * 用于加载和解析指法文件，将指法数据与MIDI音符匹配
 */
public class FingeringFileLoader {
    private static final String TAG = "FingeringParser";
    
    /**
     * Searched second, only when extractedDir yields no matching file.
     */
    private final String legacyDir;
    private final String extractedDir;
    
    /**
     * Paths are not checked here; a missing or non-directory path only leads to no match later in
     * findMatchingFile.
     */
    public FingeringFileLoader(String legacyDir, String extractedDir) {
        this.legacyDir = legacyDir;
        this.extractedDir = extractedDir;
    }

    /**
     * 比较两个 MidiNote<br>
     * 比较逻辑：按startTick升序，startTick相同时按noteNumber升序
     */
    public static int compareEvents(@NonNull MidiNote a, @NonNull MidiNote b) {
        // Used to sort the track1 notes, so t1 digits are handed out in tick order, then pitch
        // order.
        return compareEventsByPosition(a, b);
    }
    
    /**
     * 比较两个 MidiNote<br>
     * 当前实现为：按startTick升序、noteNumber升序
     */
    public static int compareEventsForSort(@NonNull MidiNote a, @NonNull MidiNote b) {
        // Used for the track2 notes and gives the same ordering as compareEvents, so both tracks
        // are ordered alike.
        return compareEventsByKey(a, b);
    }

    private File findSynthesiaFile(String uniqueId) {
        // 首先在提取的目录中查找
        File file = findMatchingFile(extractedDir, uniqueId, "xiaoming提取的");
        if (file != null) {
            return file;
        }

        // 如果没找到，在传统SYNTHESIA目录查找
        file = findMatchingFile(legacyDir, uniqueId, "传统SYNTHESIA");
        if (file != null) {
            return file;
        }

        return null;
    }

    /**
     * 在目录中查找匹配的Synthesia文件
     * @param directoryPath 要搜索的目录路径
     * @param uniqueId 要查找的 uniqueId
     * @param dirLabel 目录标签
     * @return 匹配的文件，如果没找到返回null
     */
    private File findMatchingFile(String directoryPath, String uniqueId, String dirLabel) {
        // A missing path or a plain file gives null rather than an exception.
        File dir = new File(directoryPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }

        // listFiles returns null on an I/O error, which is treated the same as no match.
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }

        // Files come in listFiles order, which java.io.File does not guarantee, so when several
        // files hold the id, which one is returned can vary.
        for (File file : files) {
            // The extension test is case-insensitive, so "Songs.TXT" is opened and "song.mid" is
            // skipped.
            if (!file.getName().toLowerCase().endsWith(".synthesia") && !file.getName().toLowerCase().endsWith(".txt")) {
                continue;
            }
            try {
                java.util.Map<String, String> songData = SynthesiaParser.findSongById(file, uniqueId);
                // Any non-empty lookup result counts as a match and returns this file at once.
                if (!songData.isEmpty()) {
                    String foundUniqueId = songData.get("uniqueId");
                    String foundTitle = songData.get("title");
                    boolean matches = uniqueId.equals(foundUniqueId);
                    String t1 = songData.get("t1");
                    String t2 = songData.get("t2");
                    return file;
                }
            } catch (Exception e) {
                // 查找失败，继续尝试下一个文件
                continue;
            }
            // 未找到时解析文件中的所有歌曲
            try {
                List<Map<String, String>> songs = SynthesiaParser.parseSongs(file);
                for (int i = 0; i < songs.size(); i++) {
                    Map<String, String> song = songs.get(i);
                    String songId = song.get("uniqueId");
                    String title = song.get("title");
                }
            } catch (Exception e2) {
                // 解析失败，继续尝试下一个文件
            }
        }
        // Null when no .synthesia or .txt file in the directory yields a song for the id.
        return null;
    }
    
    /**
     * 按位置比较（用于解析指法时）：按tick升序，tick相同时pitch升序
     */
    private static int compareEventsByPosition(@NonNull MidiNote a, @NonNull MidiNote b) {
        // Long.compare avoids the overflow a subtraction of two tick values could cause.
        int cmp = Long.compare(a.startTick, b.startTick);
        if (cmp != 0) return cmp;
        return Integer.compare(a.noteNumber, b.noteNumber);
    }
    
    /**
     * 按键排序：按tick升序，tick相同时pitch升序
     */
    private static int compareEventsByKey(@NonNull MidiNote a, @NonNull MidiNote b) {
        int cmp = Long.compare(a.startTick, b.startTick);
        if (cmp != 0) return cmp;
        return Integer.compare(a.noteNumber, b.noteNumber);
    }


    
    /**
     * 解析指法字符串并直接放入Map
     * @param fingeringString 指法字符串（可能包含空格）
     * @param sortedNotes 已排序的MidiNote列表
     * @param targetMap 目标Map（直接修改此Map）
     */
    private void parseFingeringString(String fingeringString, List<MidiNote> sortedNotes, 
                                     java.util.Map<Long, Integer> targetMap) {
        try {
            // 移除所有空格，将指法字符串转换为纯数字序列
            String convertedString = fingeringString.replaceAll("\\s+", "");
            
            // 遍历指法字符串中的每个字符，直到音符用完
            int fingeringIdx = 0;
            // Stops at whichever runs out first: surplus digits are ignored, and notes past the
            // end of the string get no entry.
            for (int i = 0; fingeringIdx < sortedNotes.size() && i < convertedString.length(); i++) {
                char fingeringChar = convertedString.charAt(i);
                
                // 只处理数字字符（1-5）
                if (Character.isDigit(fingeringChar)) {
                    int fingeringNum = Character.getNumericValue(fingeringChar);
                    
                    // 验证指法数字范围（1-5）
                    if (fingeringNum >= 1 && fingeringNum <= 5) {
                        MidiNote event = sortedNotes.get(fingeringIdx);
                        // 使用 tick 和 pitch 的组合作为 key，避免不同音符的 tick 相同时冲突
                        long key = event.startTick * 1000L + event.noteNumber;
                        // put replaces any value already stored under this key, including one from
                        // an earlier call.
                        targetMap.put(key, fingeringNum);
                        // Advances only after a stored digit, so the n-th valid digit always lands
                        // on the n-th sorted note.
                        fingeringIdx++;
                    }
                }
            }
            
        } catch (Exception e) {
            // 忽略解析错误
        }
    }
    
    /**
     * 对两个列表进行排序
     */
    private void sortBothLists(List<MidiNote> list1, List<MidiNote> list2) {
        // Sorts in place; loadFingerings passes newly built lists, so the caller's sortedEvents
        // keeps its order.
        list1.sort(FingeringFileLoader::compareEvents);
        list2.sort(FingeringFileLoader::compareEventsForSort);
    }

    /**
     * 加载指法文件并填充到指法Map中
     * @param uniqueId 曲目的唯一ID（uniqueId）
     * @param sortedEvents 已排序的MidiNote列表
     * @return 如果成功加载并填充了指法，返回 true；否则返回 false
     */
    public boolean loadFingerings(
            String uniqueId,
            List<MidiNote> sortedEvents,
            java.util.Map<Long, Integer> track1Map,
            java.util.Map<Long, Integer> track2Map) {
        // These inputs return false before any file access, leaving both maps untouched.
        if (uniqueId == null || uniqueId.isEmpty() || sortedEvents == null || sortedEvents.isEmpty()) {
            return false;
        }

        // 查找Synthesia文件
        File file = findSynthesiaFile(uniqueId);
        // The file is checked again because it could be gone after the directory scan.
        if (file == null || !file.exists()) {
            return false;
        }

        try {
            // 按 channel 区分 track1 和 track2 的事件
            java.util.List<MidiNote> track1Notes = new java.util.ArrayList<>();
            java.util.List<MidiNote> track2Notes = new java.util.ArrayList<>();

            // The input order does not matter here, because both lists are sorted afterwards.
            for (MidiNote event : sortedEvents) {
                // Channel 0 goes through t1 into track1Map and channel 1 through t2 into
                // track2Map. Every other channel is dropped.
                if (event.channel == 0) {
                    track1Notes.add(event);
                } else if (event.channel == 1) {
                    track2Notes.add(event);
                }
            }

            // 对 track1 和 track2 分别排序
            sortBothLists(track1Notes, track2Notes);

            // 1. 查找并直接放入指法Map
            java.util.Map<String, String> songData = SynthesiaParser.findSongById(file, uniqueId);
            
            if (!songData.isEmpty()) {
                // 直接使用元数据填充t1（track1）和t2（track2）
                if (songData.containsKey("t1")) {
                    String t1String = songData.get("t1");
                    parseFingeringString(t1String, track1Notes, track1Map);
                }
                if (songData.containsKey("t2")) {
                    String t2String = songData.get("t2");
                    parseFingeringString(t2String, track2Notes, track2Map);
                }
                
                // True if either map holds any entry, including entries that were there before the
                // call; for example, 12 t1 digits and no t2 key give true.
                return !track1Map.isEmpty() || !track2Map.isEmpty();
            } else {
                // 如果直接查找失败，尝试解析所有歌曲
                try {
                    java.util.List<java.util.Map<String, String>> songs = SynthesiaParser.parseSongs(file);
                    for (int i = 0; i < songs.size(); i++) {
                        java.util.Map<String, String> song = songs.get(i);
                        String songId = song.get("uniqueId");
                        String title = song.get("title");
                        boolean matches = uniqueId.equals(songId);
                    }
                } catch (Exception e) {
                    // 解析失败
                }
            }

            // Reached when the second lookup finds no song data, even though a file was found.
            return false;
        } catch (Exception e) {
            // A failure in findSongById ends here before any parsing, so both maps are left
            // unchanged.
            return false;
        }
    }
}
