/*
 * Listener action that carries two integers and a mode. When applied, it forwards both integers
 * and the target listener to the tracker's sound-mapping dispatch.
 */
package app.core;

public final class SwitchCallback implements AudioStateTracker.ListenerAction {
    public final int first;
    public final int second;
    /**
     * Only chooses the switch branch; any value other than 0 takes the default branch.
     */
    public final int mode;

    public SwitchCallback(int first, int second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void apply(AudioStateTracker.Listener listener) {
        // Both modes report a sound-mapping update (first = key, second = mapping).
        switch(this.mode) {
        case 0:
            AudioStateTracker.dispatchSoundMappingUpdated(this.first, this.second, listener);
            return;
        default:
            AudioStateTracker.dispatchSoundMappingUpdated(this.first, this.second, listener);
        }
    }
}
