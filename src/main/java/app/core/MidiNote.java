/*
 * Holds one note's pitch, start tick, length, channel and velocity, plus a byte of bit flags for
 * muted, held, highlighted, active and hidden state. Its constructors clamp inputs to MIDI ranges.
 * The end tick, mid tick, pitch name, black-key test, range overlap and a packed key of start,
 * pitch and channel are recomputed from the fields on every call. equals and hashCode use the note
 * data only, ignoring flags and counters, while copy duplicates data, flags and counters alike.
 */
package app.core;

public class MidiNote {
  public byte noteNumber;      // 音符编号（0-127）
  public long startTick;       // 开始tick
  public int duration;         // 持续时长（tick）
  public byte channel;         // MIDI通道
  public byte velocity;        // 力度

  /**
   * Neither counter is read by the methods here: reset zeroes them and copy carries them over.
   */
  public long accumulatedTicks = 0;
  public long accumulatedTime = 0;
  
  // 状态标志（使用位域优化存储）
  private byte flags = 0;

  // 标志位定义
  private static final byte FLAG_MUTED = 1 << 0;
  private static final byte FLAG_HELD = 1 << 1;

  private static final byte FLAG_HIGHLIGHTED = 1 << 2;
  private static final byte FLAG_ACTIVE = 1 << 3;
  // Set once a note has fallen past the view, so it is skipped until made visible again.
  private static final byte FLAG_HIDDEN = 1 << 4;

    // 构造函数
   public MidiNote() {
       // Every constructor sets ACTIVE, and since the HIDDEN bit starts clear, a new note is also
       // visible.
       this.noteNumber = 60;
       this.startTick = 0;
       this.duration = 500; // 默认500tick
       this.channel = 0;
       this.velocity = 100;
       setActive(true);
   }

    public MidiNote(int noteNumber, long startTick, long duration) {
        // Clamping is applied to the int before the byte cast, so 200 becomes 127 and -5 becomes
        // 0, and the result always fits a signed byte.
        this.noteNumber = (byte) Math.max(0, Math.min(127, noteNumber));
        this.startTick = startTick;
        // duration限制在0-2147483647范围内（int最大值）
        this.duration = (int) Math.max(0, Math.min(Integer.MAX_VALUE, duration));
        this.channel = 0;
        this.velocity = 100;
        setActive(true);
    }

    public MidiNote(int noteNumber, long startTick, long duration, int channel) {
        this(noteNumber, startTick, duration);
        // Channel is clamped to 0..15, so 20 becomes 15.
        this.channel = (byte) Math.max(0, Math.min(15, channel));
    }

    public MidiNote(int noteNumber, long startTick, long duration, int channel, int velocity) {
        this(noteNumber, startTick, duration, channel);
        this.velocity = (byte) Math.max(0, Math.min(127, velocity));
    }

    /**
     * Constructor taking the channel first, with a default duration.
     * @param channel MIDI channel (0-15)
     * @param noteNumber MIDI note number (0-127)
     * @param velocity MIDI velocity (0-127)
     * @param startTick Starting tick position
     */
    public MidiNote(int channel, int noteNumber, int velocity, int startTick) {
        // A call with four int arguments resolves to this overload, not to (noteNumber, startTick,
        // duration, channel), because it matches without widening. For example, MidiNote(60, 0,
        // 480, 0) makes a note with channel 15 and pitch 0.
        this.channel = (byte) Math.max(0, Math.min(15, channel));
        this.noteNumber = (byte) Math.max(0, Math.min(127, noteNumber));
        this.velocity = (byte) Math.max(0, Math.min(127, velocity));
        this.startTick = startTick;
        this.duration = 500; // Default duration
        setActive(true);
    }

    /**
     * 返回音符中点的tick
     */
    public long getMidTick() {
        // Integer division rounds down: startTick 100 with duration 5 gives 102.
        return startTick + duration / 2;
    }

    /**
     * 返回音符结束的tick
     */
    public long getEndTick() {
        return startTick + duration;
    }

    public String getNoteName() {
        String[] noteNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
        // Octave numbering makes note 60 "C4" (60/12-1 = 4, 60%12 = 0) and note 0 "C-1".
        int octave = (noteNumber / 12) - 1;
        String name = noteNames[noteNumber % 12];
        return name + octave;
    }

    /**
     * 获取音符的键，用于快速比较
     * startTick左移16位，低16位是noteNumber和channel
     */
    public long getKey() {
        // For startTick 1, note 60 and channel 2 the key is 65536 | 15360 | 2 = 80898. Duration
        // and velocity are not part of the key, so notes differing only in those share it.
        return ((long) startTick << 16) | ((noteNumber & 0xFF) << 8) | (channel & 0xFF);
    }

    /**
     * 比较音符编号、起始tick、时长、通道和力度
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance never equals a plain MidiNote.
        if (o == null || getClass() != o.getClass()) return false;
        MidiNote midiNote = (MidiNote) o;
        return noteNumber == midiNote.noteNumber &&
               startTick == midiNote.startTick &&
               duration == midiNote.duration &&
               channel == midiNote.channel &&
               velocity == midiNote.velocity;
    }

    @Override
    public int hashCode() {
        // 使用位组合快速生成hash
        return (int) (((long) startTick << 16) | ((noteNumber & 0xFF) << 8) | (channel & 0xFF));
    }

    /**
     * 检查是否为黑键
     */
    public boolean isBlackKey() {
        // Pitch classes 1, 3, 6, 8 and 10 are C#, D#, F#, G# and A#, so note 61 gives 1 and is
        // black.
        int note = noteNumber % 12;
        return note == 1 || note == 3 || note == 6 || note == 8 || note == 10;
    }

    /**
     * 检查是否与时间范围重叠
     */
    public boolean overlaps(long startTime, long endTime) {
        // Both ends are inclusive: a note spanning ticks 100 to 200 overlaps the range 200 to 300,
        // because 100 <= 300 and 200 >= 200.
        long noteEndTick = startTick + duration;
        return startTick <= endTime && noteEndTick >= startTime;
    }

    // 状态方法
    public boolean isMuted() { return (flags & FLAG_MUTED) != 0; }
    public boolean isHeld() { return (flags & FLAG_HELD) != 0; }
    public boolean isHighlighted() { return (flags & FLAG_HIGHLIGHTED) != 0; }
    public boolean isActive() { return (flags & FLAG_ACTIVE) != 0; }

    public boolean isVisible() { return (flags & FLAG_HIDDEN) == 0; }

    public void setVisible(boolean visible) {
        // Visibility is stored inverted, so a clear bit means visible.
        if (visible) flags &= ~FLAG_HIDDEN;
        else flags |= FLAG_HIDDEN;
    }

    public void setMuted(boolean muted) {
        if (muted) flags |= FLAG_MUTED;
        else flags &= ~FLAG_MUTED;
    }

    public void setHeld(boolean held) {
        if (held) flags |= FLAG_HELD;
        else flags &= ~FLAG_HELD;
    }
    public void setHighlighted(boolean highlighted) {
        if (highlighted) flags |= FLAG_HIGHLIGHTED;
        else flags &= ~FLAG_HIGHLIGHTED;
    }
    public void setActive(boolean active) {
        if (active) flags |= FLAG_ACTIVE;
        else flags &= ~FLAG_ACTIVE;
    }

    // 重置方法
    public void reset() {
        accumulatedTicks = 0;
        accumulatedTime = 0;
        // Leaves only ACTIVE set, clearing muted, held, highlighted and hidden; note data is
        // unchanged.
        flags = FLAG_ACTIVE;
    }

    public MidiNote copy() {
        // The clamping constructor re-checks values that are already in range, then the source
        // flags replace the ACTIVE bit the constructor set.
        MidiNote midiNote = new MidiNote(noteNumber, startTick, duration, channel, velocity);
        midiNote.flags = this.flags;
        midiNote.accumulatedTicks = this.accumulatedTicks;
        midiNote.accumulatedTime = this.accumulatedTime;
        return midiNote;
    }

    @Override
    public String toString() {
        return "MidiNote{" +
                "noteNumber=" + (noteNumber & 0xFF) +  // 显示为无符号值
                ", startTick=" + startTick +
                ", duration=" + duration +
                ", channel=" + (channel & 0xFF) +  // 显示为无符号值
                ", velocity=" + (velocity & 0xFF) +  // 显示为无符号值
                ", flags=0x" + Integer.toHexString(flags & 0xFF) +  // 显示为无符号值
                '}';
    }
}
