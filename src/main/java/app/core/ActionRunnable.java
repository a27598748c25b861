package app.core;

/**
 * One Runnable for several deferred actions; kind picks the action and the type of target.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                AudioPlayer.refreshCache((AudioPlayer) target);
                break;
            case 5:
                FingeringManager.flushPending((FingeringManager) target);
                break;
        }
    }
}
