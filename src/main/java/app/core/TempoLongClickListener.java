/*
 * Long-press handler that moves the song screen's tempo by ten BPM, down when direction is 0 and
 * up for any other value, keeping it within 30 to 300, and then has the activity redraw the tempo
 * text.
 */
package app.core;

import android.view.View;

import com.pelmevia.piano.activity.SongInfoActivity;

/**
 * 长按监听器类，用于实现向后长按减10和向前长按加10的功能
 */
public final class TempoLongClickListener implements View.OnLongClickListener {
    // 0：减10；其他值：加10
    public final int direction;
    public final SongInfoActivity activity;
    
    public TempoLongClickListener(SongInfoActivity activity, int direction) {
        this.direction = direction;
        this.activity = activity;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        switch (direction) {
            case 0:
                // 向后长按减10
                activity.currentBpm = Math.max(30.0, activity.currentBpm - 10.0);
                break;
            default:
                // 向前长按加10
                activity.currentBpm = Math.min(300.0, activity.currentBpm + 10.0);
                break;
        }
        
        // 统一更新BPM显示
        activity.updateBpmText();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
