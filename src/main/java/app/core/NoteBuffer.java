/*
 * Keeps note events for a WaterfallView to draw. addNote first removes the entries NameMatcher
 * selects for the given name, then appends a new event stamped with wall-clock time and
 * invalidates the view so it redraws.
 */
package app.core;

import com.pelmevia.piano.core.view.WaterfallView;

import java.util.ArrayList;

public class NoteBuffer {
        public final WaterfallView view;

        public static class NoteEvent {
            public String name;
            public int note;
            public long timeMillis; // System.currentTimeMillis()
            public int velocity;
        }

        /**
         * Events are appended in arrival order, so the newest note is always last.
         */
        public final ArrayList<NoteEvent> notes = new ArrayList<>();

        public NoteBuffer(WaterfallView view) {
            this.view = view;
        }

        /**
         * 添加一个音符事件
         */
        public final void addNote(String name, int note, int velocity) {
            long now = System.currentTimeMillis();
            // Removal runs before the add, so the new event is never among those removed.
            CollectionUtils.removeAllMatching(notes, new NameMatcher(name, 0));
            NoteEvent noteEvent = new NoteEvent();
            noteEvent.note = note;
            noteEvent.timeMillis = now;
            noteEvent.velocity = velocity;
            noteEvent.name = name;
            notes.add(noteEvent);
            view.invalidate();
        }
    }
