/*
 * Raw Comparator that chooses its ordering from kind. Kinds 0 and 1 order MidiNote objects using
 * two different FingeringFileLoader rules. Kind 2 orders byte arrays, and kind 3 and any other
 * kind both order KeySignatureEvent objects using MidiDataManager.compareEvents.
 */
package app.core;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0:
                return FingeringFileLoader.compareEventsForSort((MidiNote)o1, (MidiNote)o2);
            case 1:
                return FingeringFileLoader.compareEvents((MidiNote)o1, (MidiNote)o2);
            case 2:
                byte[] arg1 = (byte[]) o1;
                byte[] arg2 = (byte[]) o2;
                // A shorter array always sorts first, whatever its content. Lengths are
                // non-negative, so their difference cannot overflow.
                if (arg1.length != arg2.length) {
                    return arg1.length - arg2.length;
                } else {
                    for (int i = 0; i < arg1.length; i++) {
                        if (arg1[i] != arg2[i]) {
                            // Bytes are compared as signed values: {1,2} against {1,-1} returns
                            // 2-(-1)=3, so the first array sorts after the second. The result
                            // always lies between -255 and 255.
                            return arg1[i] - arg2[i];
                        }
                    }
                    return 0;
                }
            case 3:
                return MidiDataManager.compareEvents((MidiParser.KeySignatureEvent)o1, (MidiParser.KeySignatureEvent)o2);
            default:
                return MidiDataManager.compareEvents((MidiParser.KeySignatureEvent)o1, (MidiParser.KeySignatureEvent)o2);
        }
    }
}
