/*
 * Shows a list of media entries in a RecyclerView and keeps that list sorted for display. The
 * constructor sorts the caller's list in place, ordering by type, then by a language priority from
 * letter counts (1 English-leaning, 2 neither, 3 Chinese-dominant), then by rules within that
 * language. These rules compare trailing numbers numerically and Chinese text by toneless pinyin.
 * Binding strips a .mid/.midi extension from each name, shows an icon for audio entries, and shows
 * a sheet-music button only when a sheet listener is set and SheetMusicIndex reports a match.
 */
package com.pelmevia.piano.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import app.core.ErrorReporter;
import app.core.MediaFileInfo;
import app.core.PerfTracker;
import core.R;
import app.core.SheetMusicIndex;
import app.core.SongAdapterListener;
import app.core.SongItemClickListener;

/**
 * 用于显示歌曲列表的适配器。
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {

    /**
     * Same list object the constructor received, so sortItems reorders the caller's list too, and
     * positions in onBindViewHolder refer to the sorted order.
     */
    public final List<MediaFileInfo> songs;
    public final SongAdapterListener itemListener;
    /**
     * Null by default; while it is null every bound row hides the sheet button, so set it before
     * rows are bound or rebind afterwards.
     */
    public SongAdapterListener sheetListener;
    public final ErrorReporter logger;

    /**
     * Sorts before any row is bound; the notifyDataSetChanged inside sortItems runs before the
     * adapter is attached to a RecyclerView.
     */
    public SongAdapter(ArrayList<MediaFileInfo> songs, SongAdapterListener itemListener) {
        this.songs = songs;
        this.itemListener = itemListener;
        this.logger = ErrorReporter.getInstance();
        PerfTracker.getInstance();
        sortItems();
    }

    @NonNull
    @Override
    public final SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
        SongViewHolder holder = new SongViewHolder(view);
        // Views are looked up once per holder here, so each bind only sets values on cached
        // references.
        holder.nameText = view.findViewById(R.id.songNameText);
        holder.detailText = view.findViewById(R.id.songDetailsText);
        holder.iconView = view.findViewById(R.id.iconView);
        holder.sheetButton = view.findViewById(R.id.sheetMusicButton);
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        final MediaFileInfo song = songs.get(position);
        holder.nameText.setText(stripMidiExtension(song.getName()));


        // Both branches set the icon visibility and clear the detail text, because a recycled
        // holder would otherwise keep the previous row's state.
        if (song.isAudio()) {
            holder.iconView.setImageResource(R.mipmap.ic_launcher);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.detailText.setText("");
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.detailText.setText("");
        }

        // Sheet lookup only runs for entries whose isImage() is true; every other path hides the
        // button and clears its listener so a recycled row can't fire a stale click.
        if (song.isImage() && sheetListener != null) {
            String baseName = stripMidiExtension(song.getName());
            SheetMusicIndex index = SheetMusicIndex.forContext(holder.itemView.getContext());
            boolean hasSheet;
            // With a built index, the name is normalized and scanned linearly, matching a sheet
            // name that equals the key or starts with it, e.g. key "abc" matches "abcdef" but not
            // "xabc".
            if (index.indexed) {
                // 在已建立的索引中按规范化名称做完全或前缀匹配
                String key = SheetMusicIndex.normalize(baseName);
                hasSheet = false;
                for (String sheetName : index.sheetNames) {
                    if (key.equals(sheetName) || sheetName.startsWith(key)) {
                        hasSheet = true;
                        break;
                    }
                }
            } else {
                // Without a built index, any non-null result from findMatch counts as a match.
                hasSheet = index.findMatch(baseName) != null;
            }
            if (hasSheet) {
                holder.sheetButton.setVisibility(View.VISIBLE);
                // The sheet button passes code 0 with this adapter and the song, while the row
                // click set below passes code 1.
                holder.sheetButton.setOnClickListener(new SongItemClickListener(this, song, 0));
            } else {
                holder.sheetButton.setVisibility(View.GONE);
                holder.sheetButton.setOnClickListener(null);
            }
        } else {
            holder.sheetButton.setVisibility(View.GONE);
            holder.sheetButton.setOnClickListener(null);
        }

        // 主条目点击
        holder.itemView.setOnClickListener(new SongItemClickListener(this, song, 1));
    }

    @Override
    public final int getItemCount() {
        return songs.size();
    }

    /**
     * 根据指定的规则对内部歌曲列表进行排序。
     */
    public void sortItems() {
        // Orders by ascending getType() first, then by language priority, so English-leaning names
        // (1) come before names with neither script (2), which come before Chinese-dominant names
        // (3). Extensions are stripped before any name comparison.
        Comparator<MediaFileInfo> comparator = (song1, song2) -> {
            if (song1.getType() != song2.getType()) {
                return Integer.compare(song1.getType(), song2.getType());
            }
            String name1 = stripMidiExtension(song1.getName());
            String name2 = stripMidiExtension(song2.getName());
            int priority1 = getLanguagePriority(name1);
            int priority2 = getLanguagePriority(name2);
            if (priority1 != priority2) {
                return Integer.compare(priority1, priority2);
            }
            return sortWithinSameLanguage(name1, name2, priority1);
        };
        // Sorts the shared list in place, then notifyDataSetChanged rebinds every row to the new
        // order.
        Collections.sort(songs, comparator);
        notifyDataSetChanged();
    }

    /**
     * The suffix check ignores case, e.g. "Song.MIDI" becomes "Song" while "a.mp3" is returned
     * unchanged; the filename must be non-null.
     */
    public static String stripMidiExtension(String filename) {
        if (filename.toLowerCase().endsWith(".mid") || filename.toLowerCase().endsWith(".midi")) {
            return filename.substring(0, filename.lastIndexOf('.'));
        }
        return filename;
    }

    /**
     * Letters are counted only in a-z/A-Z and CJK characters only in U+4E00 to U+9FA5. Empty,
     * blank or digit/symbol-only names get 2.
     */
    private int getLanguagePriority(String s) {
        boolean hasEnglish = hasEnglishLetters(s);
        boolean hasChinese = hasChineseCharacters(s);
        if (hasEnglish && hasChinese) {
            char[] chars = s.toCharArray();
            int chineseCount = 0;
            int englishCount = 0;
            for (char c : chars) {
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                    chineseCount++;
                } else if (Character.toString(c).matches("[a-zA-Z]")) {
                    englishCount++;
                }
            }
            // Mixed names are Chinese only when CJK characters outnumber twice the English
            // letters, e.g. 2 CJK and 2 letters give 2 > 4, false, so 1; 5 CJK and 1 letter give 5
            // > 2, so 3.
            return chineseCount > englishCount * 2 ? 3 : 1;
        }
        if (hasEnglish) return 1;
        if (!hasChinese) return 2;
        return 3;
    }

    private boolean hasEnglishLetters(String s) {
        return s != null && !s.trim().isEmpty() && s.matches(".*[a-zA-Z].*");
    }

    private boolean hasChineseCharacters(String s) {
        return s != null && !s.trim().isEmpty() && s.matches(".*[\\u4E00-\\u9FA5].*");
    }

    /**
     * Removes only CJK characters, keeping letters, digits, spaces and symbols, then trims, e.g.
     * "夜曲 Nocturne 2" gives "Nocturne 2".
     */
    private String extractEnglishPart(String s) {
        if (s == null || s.trim().isEmpty()) return "";
        StringBuilder englishPart = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (!Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                englishPart.append(c);
            }
        }
        return englishPart.toString().trim();
    }

    /**
     * Returns the value of the last run of digits, e.g. "op 10 no 3" gives 3. With no digits the
     * result is Integer.MAX_VALUE. A run too large for int keeps the earlier value, or MAX_VALUE
     * if it was the first.
     */
    private int extractLastNumber(String s) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(s);
        int lastNum = Integer.MAX_VALUE;
        while (matcher.find()) {
            try {
                lastNum = Integer.parseInt(matcher.group());
            } catch (NumberFormatException ignored) {
                // 超出 int 范围的数字保留上一次的结果
            }
        }
        return lastNum;
    }

    /**
     * Cuts at the start of the last digit run and drops everything after it, not just the digits,
     * e.g. "Etude 12 fast" gives "Etude ". Null or blank input is returned as is.
     */
    private String removeLastNumber(String s) {
        if (s == null || s.trim().isEmpty()) return s;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(s);
        int lastIndex = -1;
        while (matcher.find()) {
            lastIndex = matcher.start();
        }
        if (lastIndex >= 0) {
            return s.substring(0, lastIndex);
        }
        return s;
    }

    private boolean containsNumber(String s) {
        // Without the UNICODE_CHARACTER_CLASS flag, \d in Java matches only ASCII 0-9.
        return s.matches(".*\\d+.*");
    }

    /**
     * Each CJK character becomes its first listed reading, lowercase and toneless, with ü written
     * as v; a character with no reading is dropped. Every other character is lowercased and kept.
     */
    private String getPinyin(String input) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder result = new StringBuilder();
        try {
            for (char c : input.toCharArray()) {
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (pinyins != null && pinyins.length > 0) {
                        result.append(pinyins[0]);
                    }
                } else {
                    result.append(Character.toLowerCase(c));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the failure is reported with the input attached, and the
            // lowercased input is used as the sort key instead.
            String errorMessage = "拼音转换失败: " + input;
            ErrorReporter.ErrorContext.ErrorContextBuilder builder = ErrorReporter.ErrorContext.newBuilder();
            builder.tag = "SongAdapter";
            builder.message = "getPinyin";
            builder.code = "文件排序";
            builder.putExtra("input_text", input);
            ErrorReporter.ErrorContext errorContext = new ErrorReporter.ErrorContext(builder);
            logger.reportUiError(e, errorMessage, errorContext);
            return input.toLowerCase();
        }
        return result.toString();
    }
    
    /**
     * Within one language, names that both contain digits compare by base text, then by last
     * number numerically, then by full name. So "Track 2" precedes "Track 10", where plain string
     * order would reverse them. If either name lacks digits, a single text comparison decides.
     */
    private int sortWithinSameLanguage(String name1, String name2, int priority) {
        String base1;
        String base2;
        int baseCompare;
        int num1;
        int num2;
        int numCompare;
        boolean has1 = containsNumber(name1);
        boolean has2 = containsNumber(name2);
        switch (priority) {
            case 1: // English
                base1 = extractEnglishPart(name1);
                base2 = extractEnglishPart(name2);
                has1 = containsNumber(name1);
                has2 = containsNumber(name2);
                if (has1 && has2) {
                    // Base text comes from the English part with its last number cut, while the
                    // number itself is read from the full name.
                    base1 = removeLastNumber(base1);
                    base2 = removeLastNumber(base2);
                    baseCompare = base1.compareToIgnoreCase(base2);
                    if (baseCompare != 0) return baseCompare;
                    int num_1 = extractLastNumber(name1);
                    int num_2 = extractLastNumber(name2);
                    numCompare = Integer.compare(num_1, num_2);
                    if (numCompare != 0) return numCompare;
                    return name1.compareToIgnoreCase(name2);
                } else {
                    return base1.compareToIgnoreCase(base2);
                }
            case 2: // Symbols/Numbers
                has1 = containsNumber(name1);
                has2 = containsNumber(name2);
                if (has1 && has2) {
                    // Symbol/number names compare on the full name with the last number cut, e.g.
                    // "#2" and "#10" both give base "#", then 2 < 10.
                    base1 = removeLastNumber(name1);
                    base2 = removeLastNumber(name2);
                    baseCompare = base1.compareToIgnoreCase(base2);
                    if (baseCompare != 0) return baseCompare;
                    num1 = extractLastNumber(name1);
                    num2 = extractLastNumber(name2);
                    numCompare = Integer.compare(num1, num2);
                    if (numCompare != 0) return numCompare;
                    return name1.compareToIgnoreCase(name2);
                } else {
                    return name1.compareToIgnoreCase(name2);
                }
            case 3: // Chinese
                has1 = containsNumber(name1);
                has2 = containsNumber(name2);
                if (has1 && has2) {
                    base1 = removeLastNumber(name1);
                    base2 = removeLastNumber(name2);
                    // Chinese bases compare by pinyin, so order follows romanized spelling rather
                    // than code point.
                    String py1 = getPinyin(base1);
                    String py2 = getPinyin(base2);
                    baseCompare = py1.compareToIgnoreCase(py2);
                    if (baseCompare != 0) return baseCompare;
                    num1 = extractLastNumber(name1);
                    num2 = extractLastNumber(name2);
                    numCompare = Integer.compare(num1, num2);
                    if (numCompare != 0) return numCompare;
                    // If base names and numbers are the same, then sort by full name pinyin
                    py1 = getPinyin(name1);
                    py2 = getPinyin(name2);
                    return py1.compareToIgnoreCase(py2);
                } else {
                    String py1 = getPinyin(name1);
                    String py2 = getPinyin(name2);
                    return py1.compareToIgnoreCase(py2);
                }
            // Reached only for a priority other than 1 to 3, which getLanguagePriority never
            // returns.
            default:
                return name1.compareToIgnoreCase(name2);
        }
    }

    /**
     * Fields are filled by onCreateViewHolder, not by this constructor.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView detailText;
        public ImageView iconView;
        public MaterialButton sheetButton;
        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface SongClickListener {}
    public interface SongSelectListener {}
}
