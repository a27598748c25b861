/*
 * Runs a delayed key release on its scheduler and leaves the shared state as the release implies.
 */
package app.core;

/**
 * Lets go of a key held when playback paused: its light goes out and its note is released.
 */
public final class ResumeRunnable implements Runnable {
    public final NoteRenderer scheduler;
    public final String key;
    public final int note;
    public final int step;
    public final int kind;

    public ResumeRunnable(NoteRenderer scheduler, String key, int note, int step, int kind) {
        this.scheduler = scheduler;
        this.key = key;
        this.note = note;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Removed first, so the scheduler no longer counts this release as pending.
        scheduler.pendingResumes.remove(key);
        scheduler.state.removeOldest(note);
        // With no audio control only the lights change; the note sends nothing.
        if (scheduler.audioControl != null) {
            // false passes the release for this note and step.
            scheduler.audioControl.configure(note, step, false);
        }
        // Redraws so the key's light goes out at once.
        scheduler.invalidateListener.view.invalidate();
    }
}
