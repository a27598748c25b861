/*
 * Reads a MIDI file through a MidiReaderFactory reader and keeps copies of the parsed notes, time
 * signatures, tempo changes and header values as instance state for the getters. Static helpers
 * turn that data into measure start ticks and convert between ticks and milliseconds. The helpers
 * take every input as an argument and read no instance state, so they work on any ParseResult's
 * lists. Where they sort, they sort a copy, never the caller's list.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class MidiFileParser {
    private static final String TAG = "MidiParser";
    
    /**
     * Chosen once in the constructor and reused for every parseFile call on this instance.
     */
    private final MidiReaderFactory.MidiReader reader;
    
    // 乐谱数据
    private List<MidiNote> events = new ArrayList<>();
    private List<TimeSignature> timeSignatures = new ArrayList<>();
    private List<TempoChange> tempoChanges = new ArrayList<>();

    private String title = "";
    /**
     * The defaults of 480 ticks per quarter, 4/4 and 120 BPM are what the getters report until a
     * parse succeeds and overwrites them.
     */
    private int ticksPerQuarter = 480;
    private int numerator = 4;
    private int denominator = 4;
    private double bpm = 120;
    private int format = 0;
    private boolean loopEnabled = false;
    
    public MidiFileParser() {
        this.reader = MidiReaderFactory.create();
    }
    
    public MidiFileParser(MidiReaderFactory.MidiReaderOptions options) {
        this.reader = MidiReaderFactory.create(options);
    }
    

    /**
     * Returns the reader's own ParseResult, while this parser keeps copies of its lists. A null
     * result or any exception yields null and leaves earlier state in place. The exception to this
     * is a throw inside applyParseResult, after which the fields assigned before the throw are
     * already replaced.
     */
    public ParseResult parseFile(Context context, Uri uri) {
        Objects.toString(uri);
        
        try {
            ParseResult result = reader.read(context, uri);
            
            if (result != null) {
                applyParseResult(result);
                result.events.size();
                return result;
            }
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return null;
    }
    
    private void applyParseResult(ParseResult result) {
        // Copying each list means later edits to the ParseResult's lists do not change what the
        // getters report. The copies are shallow, so the note and event objects themselves are
        // shared.
        this.events = new ArrayList<>(result.events);
        this.timeSignatures = new ArrayList<>(result.timeSignatures);
        this.tempoChanges = new ArrayList<>(result.tempoChanges);
        this.title = result.title;
        this.ticksPerQuarter = result.ticksPerQuarter;
        this.numerator = result.numerator;
        this.denominator = result.denominator;
        this.bpm = result.bpm;
        this.format = result.format;
        this.loopEnabled = result.loopEnabled;
    }
    
    
    
    /**
     * 计算小节位置
     * @param events 音符事件列表
     * @param timeSignatures 时间签名列表
     * @param numerator 默认分子
     * @param denominator 默认分母
     * @param ticksPerQuarter 每拍tick数
     * @return 每个小节的开始tick位置列表（包含第0小节）
     */
    public static List<Long> computeClockPositions(List<MidiNote> events,
                                                   List<TimeSignature> timeSignatures,
                                                   int numerator,
                                                   int denominator,
                                                   int ticksPerQuarter) {
        // Steps measure boundaries from tick 0 using the signature in force at each boundary,
        // stopping before the latest note end. Example: one 4/4 signature at 480 ticks per
        // quarter, with the last note ending at tick 4000. A measure is 1920 ticks, so 0, 1920 and
        // 3840 are added, and 5760 stops the loop, giving [0, 1920, 3840]. No notes, or notes that
        // all end at tick 0, give an empty list.
        List<Long> positions = new ArrayList<>();
        
        if (events.isEmpty()) {
            return positions;
        }

        // 准备时间签名列表
        List<TimeSignature> signatures = new ArrayList<>(timeSignatures);
        
        // 如果没有时间签名，添加默认时间签名
        if (signatures.isEmpty()) {
            // The fallback starts at tick 0 with the default meter and resolution, so index 0
            // always exists for the loop.
            TimeSignature defaultSig = new TimeSignature(0, numerator, denominator, ticksPerQuarter);
            signatures.add(defaultSig);
            defaultSig.toString();
        }

        // 按tick位置排序
        Collections.sort(signatures, new Comparator<TimeSignature>() {
            @Override
            public int compare(TimeSignature a, TimeSignature b) {
                return Long.compare(a.tick, b.tick);
            }
        });
        
        // 计算最大tick（所有音符的结束位置）
        long maxTicks = 0;
        for (MidiNote e : events) {
            // End is start plus duration, so maxTicks is the latest note end, not the latest
            // start.
            long end = e.startTick + e.duration;
            if (end > maxTicks) {
                maxTicks = end;
            }
        }
        
        if (maxTicks == 0) {
            return positions;
        }
        
        // 计算小节位置
        long currentTick = 0;

        // 初始状态
        TimeSignature currentSig = signatures.get(0);

        // 开始计算小节位置
        String.format("开始计算小节位置，最大tick: %d, 初始时间签名: %s", maxTicks, currentSig);
        positions.add(0L);  // 第0小节从tick 0开始
        int measureCount = 1;

        // After sorting, the first signature governs from tick 0 even if its own tick is later,
        // because only later entries are compared with currentTick.
        int sigIndex = 0;
        
        // Signatures are checked only at measure starts. A change placed mid-measure takes effect
        // at the first boundary at or after its tick. When several fall within one step, the last
        // of them wins.
        while (currentTick < maxTicks) {
            // 更新时间签名（如果有变化）
            while (sigIndex + 1 < signatures.size() &&
                   signatures.get(sigIndex + 1).tick <= currentTick) {
                sigIndex++;
                currentSig = signatures.get(sigIndex);
                Objects.toString(currentSig);
            }
            
            // 计算当前时间签名下每小节的tick数
            long ticksPerMeasure = currentSig.getTicksPerMeasure();
            
            // 计算下一个小节的位置
            currentTick = currentTick + ticksPerMeasure;
            
            // 如果到达或超过了最大tick，停止
            if (currentTick >= maxTicks) {
                break;
            }
            
            // A boundary equal to maxTicks is not added. In the 4/4 example, a last note ending
            // exactly at 3840 yields [0, 1920].
            positions.add(currentTick);
            measureCount++;

            // 每100小节打印一次进度
            if (measureCount % 100 == 0) {
                String.format("已计算小节数: %d, 当前tick: %d", measureCount, currentTick);
            }
        }

        String.format("小节位置计算完成，总小节数: %d", positions.size());
        
        return positions;
    }
    
    /**
     * 将毫秒转换为 tick
     */
    public static long millisToTicks(long milliseconds, List<TempoChange> tempoChanges, double defaultBpm, int ticksPerQuarter) {
        // Ticks per second are bpm / 60 * ticksPerQuarter. At 120 BPM and 480 ticks per quarter
        // that is 960, so 1000 ms becomes 960 ticks, rounded to the nearest tick.
        if (tempoChanges.isEmpty()) {
            // 没有速度变化，直接使用默认BPM计算
            return Math.round(milliseconds * (defaultBpm / 60.0 * ticksPerQuarter) / 1000.0);
        }
        
        // 按 tick 排序速度变化
        List<TempoChange> sortedTempo = new ArrayList<>(tempoChanges);
        Collections.sort(sortedTempo, new Comparator<TempoChange>() {
            @Override
            public int compare(TempoChange a, TempoChange b) {
                return Long.compare(a.tick, b.tick);
            }
        });
        
        long currentMillis = 0;
        long currentTick = 0;
        double currentBpm = defaultBpm;
        
        // Each change's time is found with ticksToMillis over the whole list, and the walk stops
        // at the first change at or after the target. The rest is converted at the last tempo
        // reached and added to that change's tick. Example: default 120 BPM, 480 ticks per
        // quarter, and a change to 60 BPM at tick 960, which falls at 1000 ms. Then 2000 ms gives
        // 960 + round(1000 * 480 / 1000) = 1440.
        for (TempoChange mc : sortedTempo) {
            // 速度变化点对应的毫秒位置
            long mcMillis = ticksToMillis(mc.tick, tempoChanges, defaultBpm, ticksPerQuarter);
            
            if (mcMillis >= milliseconds) {
                break;
            }
            
            Math.round((mcMillis - currentMillis) * (currentBpm / 60.0 * ticksPerQuarter) / 1000.0);
            currentTick = mc.tick;
            currentBpm = mc.bpm;
            currentMillis = mcMillis;
        }
        
        // 剩余部分按当前速度换算
        return Math.round((milliseconds - currentMillis) * (currentBpm / 60.0 * ticksPerQuarter) / 1000.0) + currentTick;
    }
    
    /**
     * 将 tick 转换为毫秒
     */
    public static long ticksToMillis(long targetTick, List<TempoChange> tempoChanges, double defaultBpm, int ticksPerQuarter) {
        if (tempoChanges.isEmpty()) {
            return Math.round(targetTick * 1000.0 / (defaultBpm / 60.0 * ticksPerQuarter));
        }
        
        List<TempoChange> sortedTempo = new ArrayList<>(tempoChanges);
        Collections.sort(sortedTempo, new Comparator<TempoChange>() {
            @Override
            public int compare(TempoChange a, TempoChange b) {
                return Long.compare(a.tick, b.tick);
            }
        });
        
        long currentTick = 0;
        long currentMillis = 0;
        double currentBpm = defaultBpm;
        
        // Whole segments before the target are rounded and summed, then the partial segment is
        // added. With the same tempo map, tick 1440 gives 1000 + round(480 * 1000 / 480) = 2000
        // ms, the inverse of the example above. A change exactly at the target is not applied, and
        // a change at tick 0 replaces defaultBpm from the start.
        for (TempoChange mc : sortedTempo) {
            long mcTick = mc.tick;
            
            if (mcTick >= targetTick) {
                break;
            }
            
            // 累加当前段的时长
            currentMillis += Math.round((mcTick - currentTick) * 1000.0 / (currentBpm / 60.0 * ticksPerQuarter));
            currentTick = mc.tick;
            currentBpm = mc.bpm;
        }
        
        // 剩余部分按当前速度换算
        return Math.round((targetTick - currentTick) * 1000.0 / (currentBpm / 60.0 * ticksPerQuarter)) + currentMillis;
    }
    
    // ==================== Getter 方法 ====================
    
    public List<MidiNote> getEvents() {
        // Each list getter returns a new ArrayList, so callers can add or remove items without
        // altering the stored lists.
        return new ArrayList<>(events);
    }
    
    public List<TimeSignature> getTimeSignatures() {
        return new ArrayList<>(timeSignatures);
    }
    
    public List<TempoChange> getTempoChanges() {
        return new ArrayList<>(tempoChanges);
    }
    
    public String getTitle() {
        return title;
    }
    
    public int getTicksPerQuarter() {
        return ticksPerQuarter;
    }
    
    public int getNumerator() {
        return numerator;
    }
    
    public int getDenominator() {
        return denominator;
    }
    
    public double getBpm() {
        return bpm;
    }
    
    public int getFormat() {
        return format;
    }
    
    public boolean isLoopEnabled() {
        return loopEnabled;
    }
    
    
    // ==================== 数据类 ====================
    
    /**
     * 解析结果
     * 包含完整的 MIDI 文件解析结果，包括音符列表、时间变化、轨道变化等
     */
    public static class ParseResult {
        /** 音符事件列表 */
        public final List<MidiNote> events;
        
        /** 时间签名列表 */
        public final List<TimeSignature> timeSignatures;
        
        /** 速度变化列表 */
        public final List<TempoChange> tempoChanges;
        
        /** 轨道变化列表 */
        public final List<MidiParser.KeySignatureEvent> keyChanges;

        public final String title;
        public final int ticksPerQuarter;
        public final int numerator;
        public final int denominator;
        public final double bpm;
        public final int format;
        public final boolean loopEnabled;
        /** Key signature of the song (sharps positive, flats negative), set by the reader. */
        public int key;


        /**
         * Lists are stored as passed, not copied, so this result shares them with the caller. key
         * is not a constructor argument, so it stays 0 until assigned elsewhere.
         */
        public ParseResult(List<MidiNote> events,
                          List<TimeSignature> timeSignatures,
                          List<TempoChange> tempoChanges,
                          List<MidiParser.KeySignatureEvent> keyChanges,
                          String title,
                          int ticksPerQuarter,
                          int numerator,
                          int denominator,
                          double bpm,
                          int format,
                          boolean loopEnabled) {
            this.events = events;
            this.timeSignatures = timeSignatures;
            this.tempoChanges = tempoChanges;
            // Both constructors pass through here, so keyChanges is never null.
            this.keyChanges = keyChanges != null ? keyChanges : new ArrayList<>();
            this.title = title;
            this.ticksPerQuarter = ticksPerQuarter;
            this.numerator = numerator;
            this.denominator = denominator;
            this.bpm = bpm;
            this.format = format;
            this.loopEnabled = loopEnabled;
        }
        
        /**
         * 不包含 keyChanges 的构造函数
         */
        public ParseResult(List<MidiNote> events,
                          List<TimeSignature> timeSignatures,
                          List<TempoChange> tempoChanges,
                          String title,
                          int ticksPerQuarter,
                          int numerator,
                          int denominator,
                          double bpm,
                          int format,
                          boolean loopEnabled) {
            this(events, timeSignatures, tempoChanges, null, title, ticksPerQuarter, 
                 numerator, denominator, bpm, format, loopEnabled);
        }
    }

    /**
     * Immutable tempo point: the conversions use bpm from its tick onward until the next change.
     */
    public static class TempoChange {
        public final long tick;
        public final double bpm;
        public final int tempoUnit;
        
        public TempoChange(long tick, double bpm, int tempoUnit) {
            this.tick = tick;
            this.bpm = bpm;
            this.tempoUnit = tempoUnit;
        }

        @Override
        public String toString() {
            return String.format("TempoChange{tick=%d, bpm=%.2f}", tick, bpm);
        }
    }
    
    public static class TimeSignature {
        public final long tick;
        public final int numerator;
        public final int denominator;
        public final int ticksPerQuarter;
        
        public TimeSignature(long tick, int numerator, int denominator, int ticksPerQuarter) {
            this.tick = tick;
            this.numerator = numerator;
            this.denominator = denominator;
            this.ticksPerQuarter = ticksPerQuarter;
        }
        
        /**
         * Each beat is 4 / denominator quarters. 6/8 at 480 ticks per quarter gives 6 * 0.5 * 480
         * = 1440. The long cast truncates fractions, so 7/16 at 30 gives 52.5 and returns 52.
         */
        public long getTicksPerMeasure() {
            return (long) ((numerator * (4.0 / denominator)) * ticksPerQuarter);
        }

        @Override
        public String toString() {
            return String.format("TimeSignature{tick=%d, %d/%d, ticksPerMeasure=%d}", tick, numerator, denominator, getTicksPerMeasure());
        }
    }
}
