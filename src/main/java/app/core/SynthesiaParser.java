/*
 * Reads song entries from an XML file by plain string search, without an XML parser. parseSongs
 * joins all lines, cuts out each self-closing <Song .../> element, and maps its UniqueId, Title
 * and FingerHints attributes to the keys uniqueId, title, t1 and t2. parseFirstSong and
 * findSongById re-read the whole file on each call and return an empty map when nothing matches.
 */
package app.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynthesiaParser {
    final private static String TAG = "SynthesiaFingeringParser";

    /**
     * 从文件解析音乐信息
     */
    public static List<Map<String, String>> parseSongs(File file) {
        List<Map<String, String>> songs = new ArrayList<>();

        // Any read or parse error is swallowed. Songs collected so far are returned, and a file
        // that cannot be read yields an empty list.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            StringBuilder xml = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, so a tag split across lines is searched as
                // one string.
                xml.append(line);
            }

            String xmlContent = xml.toString();

            // 直接查找所有的<Song元素
            int startIndex = 0;
            while (true) {
                // 查找下一个完整的Song标签（以/>结束）
                int songStart = xmlContent.indexOf("<Song ", startIndex);
                if (songStart == -1) break;

                // The element is taken to end at the first /> after its start; with no such marker
                // the scan stops.
                int songEnd = xmlContent.indexOf("/>", songStart);
                if (songEnd == -1) {
                    break;
                }

                String songXml = xmlContent.substring(songStart, songEnd + 2);

                Map<String, String> song = parseSongElement(songXml);
                // A Song with none of the three attributes gives an empty map and is skipped.
                if (!song.isEmpty()) {
                    songs.add(song);
                }

                // Searching resumes just past the />, so each element is read once.
                startIndex = songEnd + 2;
            }

        } catch (Exception e) {
        }

        return songs;
    }

    /**
     * 简化的Song解析方法
     */
    private static Map<String, String> parseSongElement(String songXml) {
        Map<String, String> song = new HashMap<>();

        try {
            // 使用简单的字符串处理
            // 提取UniqueId
            String uniqueId = extractAttribute(songXml, "UniqueId");
            if (uniqueId != null) {
                song.put("uniqueId", uniqueId);
            }

            // 提取Title
            String title = extractAttribute(songXml, "Title");
            if (title != null) {
                song.put("title", title);
            }

            // 提取FingerHints
            String fingerHints = extractAttribute(songXml, "FingerHints");
            if (fingerHints != null) {
                parseFingerHints(fingerHints, song);
            }

        } catch (Exception e) {
        }

        return song;
    }

    /**
     * 提取属性值
     */
    private static String extractAttribute(String xml, String attrName) {
        String pattern = StringBuilderUtil.attrPrefix(attrName, "=\"");
        int startIndex = xml.indexOf(pattern);
        // The first occurrence of the pattern wins. An empty value such as Title="" gives endIndex
        // equal to startIndex, so null is returned and the key is left out.
        if (startIndex >= 0) {
            startIndex += pattern.length();
            int endIndex = xml.indexOf("\"", startIndex);
            if (endIndex > startIndex) {
                return xml.substring(startIndex, endIndex);
            }
        }
        return null;
    }

    /**
     * 解析指法信息
     */
    private static void parseFingerHints(String fingerHints, Map<String, String> target) {
        // 查找t1部分
        int t1Start = fingerHints.indexOf("t1:");
        if (t1Start >= 0) {
            t1Start += 3;
            // t1 runs up to the next t2: or to the end: for t1:12 t2:3 it stores "12 " with its
            // trailing space.
            int t1End = fingerHints.indexOf("t2:", t1Start);
            if (t1End == -1) t1End = fingerHints.length();

            String t1Data = fingerHints.substring(t1Start, t1End);
            target.put("t1", t1Data);
        }

        // 查找t2部分
        int t2Start = fingerHints.indexOf("t2:");
        if (t2Start >= 0) {
            t2Start += 3;
            // t2 takes everything after the first t2: to the end of the string, so the example
            // above gives "3".
            String t2Data = fingerHints.substring(t2Start);
            target.put("t2", t2Data);
        }
    }

    /**
     * 解析第一首音乐
     */
    public static Map<String, String> parseFirstSong(File file) {
        List<Map<String, String>> songs = parseSongs(file);
        if (!songs.isEmpty()) {
            return songs.get(0);
        }
        return new HashMap<>();
    }

    /**
     * 根据 uniqueId 查找指定歌曲
     *
     * @param file      Synthesia 指法 XML 文件
     * @param uniqueId  歌曲唯一ID
     * @return 歌曲数据，未找到时返回空 HashMap
     */
    public static Map<String, String> findSongById(File file, String uniqueId) {
        List<Map<String, String>> songs = parseSongs(file);
        for (Map<String, String> song : songs) {
            String id = song.get("uniqueId");
            // A null uniqueId never matches, so the empty map is returned.
            if (id != null && id.equals(uniqueId)) {
                return song;
            }
        }
        return new HashMap<>();
    }
}
