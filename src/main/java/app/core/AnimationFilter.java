/*
 * A Predicate on NoteBuffer.NoteEvent whose test returns true for every event, so a removal using
 * it empties the buffer.
 */
package app.core;

import java.util.function.Predicate;

/**
 * Picks the buffered key presses to drop when the waterfall is cleared: all of them, whatever
 * the kind of clearing.
 */
public final class AnimationFilter implements Predicate<NoteBuffer.NoteEvent> {
    public final int kind;

    public AnimationFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(NoteBuffer.NoteEvent event) {
        return true;
    }
}
