/*
 * A predicate over buffered note events that is true when an event's name equals the stored name.
 * Objects.equals also matches two null names.
 */
package app.core;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Matches the buffered key press with the given name (kind 0).
 */
public final class NameMatcher implements Predicate<NoteBuffer.NoteEvent> {
    public final String name;
    public final int kind;

    public NameMatcher(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public boolean test(NoteBuffer.NoteEvent event) {
        return Objects.equals(event.name, name);
    }
}
