package app.core;

public final class SwitchCallback implements AudioStateTracker.ListenerAction {
    public final int first;
    public final int second;
    public final int mode;

    public SwitchCallback(int first, int second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void apply(AudioStateTracker.Listener listener) {
        // Mode 0 goes to notifyListener. Every other mode, including negative values, goes to
        // notifyListenerAlternate.
        switch(this.mode) {
        case 0:
            AudioStateTracker.notifyListener(this.first, this.second, listener);
            return;
        default:
            AudioStateTracker.notifyListenerAlternate(this.first, this.second, listener);
        }
    }
}
