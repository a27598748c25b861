/*
 * Maps MIDI notes 21 to 108, the 88 keys of a piano, to horizontal pixel offsets for drawing a
 * keyboard strip. Two tables list the 52 white and 36 black notes. White keys sit side by side at
 * keyWidth, and each black key is centered on the boundary after the white key below it.
 * recalculateLayout counts the white keys inside minNote..maxNote, and setViewWidth divides the
 * view width among that count and shifts scrollOffset so the first white key in range starts at x
 * = 0. Every offset is 0 until setViewWidth has set keyWidth.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

public class PianoKeyLayout {
    public final Context context;
    /**
     * Pixels subtracted from every key position: the white-key index of the first key in range
     * times keyWidth.
     */
    public float scrollOffset = 0.0f;
    
    /**
     * Width of one white key in pixels; it stays 0 until setViewWidth runs.
     */
    public float keyWidth;
    /**
     * Black-key width: keyWidth times 0.6 on phones, or times 0.62 when smallestScreenWidthDp is
     * at least 600.
     */
    public float scaledKeyWidth;
    /**
     * Number of white keys in the note range. After the constructor runs it is never 0, because an
     * empty range falls back to all 52 keys.
     */
    public int visibleKeyCount = 0;

    /**
     * Ascending notes of the 52 white keys. A key's array index times keyWidth gives its left edge
     * before scrolling.
     */
    public static final int[] WHITE_KEY_NOTES = {
        21, 23, 24, 26, 28, 29, 31, 33, 35, 36, 38, 40,  
        41, 43, 45, 47, 48, 50, 52, 53, 55, 57, 59, 60,  
        62, 64, 65, 67, 69, 71, 72, 74, 76, 77, 79, 81,  
        83, 84, 86, 88, 89, 91, 93, 95, 96, 98, 100, 101,  
        103, 105, 107, 108  
    };

    
    public static final int[] BLACK_KEY_NOTES = {
        22, 25, 27,     
        30, 32, 34,     
        37, 39, 42,     
        44, 46, 49,     
        51, 54, 56,     
        58, 61, 63,     
        66, 68, 70,     
        73, 75, 78,     
        80, 82, 85,     
        87, 90, 92,     
        94, 97, 99,     
        102, 104, 106   
    };

    public int minNote = 21;
    public int maxNote = 108;
    
    public static boolean isBlackKey(int midiNote) {
        // For notes of 12 and up, subtracting 12 leaves the remainder unchanged, with 0 meaning C.
        // For example, 61 gives 49 % 12 = 1, a C#, and 21 gives 9, an A, which is white.
        int note = midiNote - 12;
        int noteInOctave = note % 12;
        
        return noteInOctave == 1 ||  // C#
               noteInOctave == 3 ||  // D#
               noteInOctave == 6 ||  // F#
               noteInOctave == 8 ||  // G#
               noteInOctave == 10;   // A#
    }
    
    public PianoKeyLayout(Context context) {
        this.context = context;
        // Runs with keyWidth still 0, so scrollOffset starts at 0 and only visibleKeyCount is
        // really set here.
        recalculateLayout();
    }
    
    /**
     * Call this again after setMidiNoteRange, because keyWidth is computed only here. For example,
     * 1040 px over 52 keys gives 20 px white keys and, on a phone, 12 px black keys.
     */
    public final void setViewWidth(int viewWidth) {
        Configuration config = context.getResources().getConfiguration();
        int screenWidthDp = config.smallestScreenWidthDp;
        boolean isTablet = screenWidthDp >= 600;
        
        float widthRatio = isTablet ? 0.62f : 0.6f;
        
        
        // Falling back to all 52 keys keeps this division from using zero if visibleKeyCount was
        // never computed.
        int totalVisibleKeys = visibleKeyCount > 0 ? visibleKeyCount : WHITE_KEY_NOTES.length;
        this.keyWidth = (float)viewWidth / totalVisibleKeys ;
        this.scaledKeyWidth = keyWidth * widthRatio;
        
        
        // Finds the first white key at or above minNote; maxNote plays no part here. If minNote is
        // above 108, the index stays 0.
        int firstVisibleIndex = 0;
        for (int i = 0; i < WHITE_KEY_NOTES.length; i++) {
            if (WHITE_KEY_NOTES[i] >= minNote) {
                firstVisibleIndex = i;
                break;
            }
        }
        
        
        // Example: minNote 48 is white index 16, so with 20 px keys scrollOffset is 320 and note
        // 48 draws at x = 0.
        scrollOffset = firstVisibleIndex * keyWidth;
    }
    
    /**
     * Returns the key's left edge relative to the scrolled view. Keys below the range come out
     * negative.
     */
    public final float getKeyOffset(int midiNote) {
        
        // Notes outside the 88-key table give 0.
        if (midiNote < 21 || midiNote > 108) {
            return 0;
        }

        if (isBlackKey(midiNote)) {
            int prevWhiteIndex = -1;
            for (int i = 0; i < WHITE_KEY_NOTES.length; i++) {
                // Picks the white key just below the black note: a white note under it whose next
                // white note is above it.
                if (WHITE_KEY_NOTES[i] < midiNote && (i == WHITE_KEY_NOTES.length - 1 || WHITE_KEY_NOTES[i + 1] > midiNote)) {
                    prevWhiteIndex = i;
                    break;
                }
            }
            if (prevWhiteIndex != -1) {
                // Taking the right edge of that white key and subtracting half the black width
                // centers the black key on the boundary. For example, note 22 with 20 px and 12 px
                // keys and no scroll gives 0 + 20 - 6 = 14.
                return (prevWhiteIndex * keyWidth) + keyWidth - (scaledKeyWidth / 2) - scrollOffset;
            }
            return 0;
        }

        
        // Linear search for the white index. For example, note 24 is index 2, so with 20 px keys
        // it starts at 40 px before scrolling.
        int whiteKeyIndex = -1;
        for (int i = 0; i < WHITE_KEY_NOTES.length; i++) {
            if (WHITE_KEY_NOTES[i] == midiNote) {
                whiteKeyIndex = i;
                break;
            }
        }
        
        if (whiteKeyIndex != -1) {
            return (whiteKeyIndex * keyWidth) - scrollOffset;
        }
        
        return 0;
    }
    
    /**
     * Clamps both ends to 21..108 but does not check their order. An inverted range finds no white
     * keys, so all 52 are counted and scrollOffset becomes 0.
     */
    public final void setMidiNoteRange(int minNote, int maxNote) {
        this.minNote = Math.max(21, minNote);
        this.maxNote = Math.min(108, maxNote);
        recalculateLayout();
    }

    /**
     * Recounts the white keys in range and realigns scrollOffset using whatever keyWidth the last
     * setViewWidth left.
     */
    public final void recalculateLayout() {
        
        int firstVisibleIndex = -1;
        int visibleKeys = 0;
        
        // Example: the range 48..72 covers white indices 16 through 30, which gives 15 visible
        // keys and a first index of 16.
        for (int i = 0; i < WHITE_KEY_NOTES.length; i++) {
            if (WHITE_KEY_NOTES[i] >= minNote && WHITE_KEY_NOTES[i] <= maxNote) {
                if (firstVisibleIndex == -1) {
                    firstVisibleIndex = i;
                }
                
                visibleKeys++;
            }
        }
        
        
        this.visibleKeyCount = visibleKeys > 0 ? visibleKeys : WHITE_KEY_NOTES.length;
        
        
        // While keyWidth is still 0 this offset is 0 as well; setViewWidth recomputes it from
        // minNote.
        if (firstVisibleIndex >= 0) {
            this.scrollOffset = firstVisibleIndex * keyWidth;
        } else {
            this.scrollOffset = 0;
        }
    }
}
