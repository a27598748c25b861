/*
 * Keeps a playback tempo between 30 and 300 BPM and keeps the tempo label and the two step buttons
 * in step with it. adjustBpm reads the current tempo from the waterfall view, clamps the requested
 * change, sets the player's rate to target over baseBpm, passes the new tempo to the view,
 * refreshes the listener if one is set, and then redraws the label and buttons. The label, buttons
 * and listener are public fields the constructor leaves null, and each update method does nothing
 * until the views it needs are assigned.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevia.piano.activity.MainActivity;
import com.pelmevia.piano.core.view.WaterfallView;

public class BpmController {
    /**
     * Inclusive limits, used both to clamp the target in adjustBpm and to dim a button in
     * updateButtonState.
     */
    private static final double MIN_BPM = 30.0;
    private static final double MAX_BPM = 300.0;
    public final MainActivity activity;
    public final WaterfallView waterfallView;
    public final PlaybackStatus player;
    public final PerfTracker logger;
    public SheetPlayer listener;
    public TextView bpmText;
    public Button decreaseButton;
    public Button increaseButton;
    /**
     * Bound to the main looper; reset removes every callback and message posted to it, because a
     * null token matches all of them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pendingTask;
    public boolean pending = false;


    /**
     * Tempo at which the player runs at rate 1.0; adjustBpm divides the target tempo by this
     * value.
     */
    public double baseBpm = 120.0;
    /**
     * Tempo last written to bpmText. It starts at 0, so the first update with any tempo above 0.1
     * is shown.
     */
    public double lastDisplayedBpm = 0.0;
    public boolean isAdjusting = false;
    public long lastAdjustTime = 0;
    
    public BpmController(MainActivity activity,
                                    WaterfallView waterfallView,
                                    PlaybackStatus player) {
        this.activity = activity;
        this.waterfallView = waterfallView;
        this.player = player;
        this.logger = PerfTracker.getInstance();
    }

    /**
     * Drops any posted work and clears the adjustment flags, then logs an info entry carrying only
     * the tag. baseBpm, lastAdjustTime and the displayed tempo keep their values.
     */
    public final void reset() {
        pending = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pendingTask = null;
        isAdjusting = false;
        PerfTracker.StatsBuilder.StatsData stats = PerfTracker.StatsBuilder.newData();
        stats.tag = "BpmControlManager";
        logger.info(new PerfTracker.StatsBuilder(stats));
    }
    

    public final void updateBpmText() {
        if (waterfallView == null || bpmText == null) return;
        
        double currentBpm = waterfallView.getCurrentBpm();
        // The text is rewritten only when the tempo has moved more than 0.1 from what is shown.
        // %.0f rounds, so 119.6 displays as bpm=120.
        if (Math.abs(currentBpm - lastDisplayedBpm) > 0.1) {
            bpmText.setText(String.format("bpm=%.0f", currentBpm));
            lastDisplayedBpm = currentBpm;
        }
    }
    

    public final void updateButtonState() {
        if (waterfallView == null || decreaseButton == null || increaseButton == null) return;
        
        double currentBpm = waterfallView.getCurrentBpm();
        double defaultBpm = waterfallView.getFirstTempoBpm();
        
        // Positive when the tempo is above the song's first tempo. Example: a first tempo of 120
        // and a current tempo of 140 give 20, so the increase button takes the primary colour and
        // the decrease button the normal text colour.
        double change = currentBpm - defaultBpm;
        
        int greenColor = ColorResolver.getColor(
            activity.getResources(),
            R.Color2.primary_button_background
        );
        

        int textColor = ColorResolver.getColor(
            activity.getResources(),
            R.Color2.button_text
        );
        

        // Within 0.1 of the first tempo, both buttons use the normal text colour.
        if (Math.abs(change) <= 0.1) {
            decreaseButton.setTextColor(textColor);
            increaseButton.setTextColor(textColor);
        } else if (change > 0.1) {
            decreaseButton.setTextColor(textColor);
            increaseButton.setTextColor(greenColor);
        } else {
            decreaseButton.setTextColor(greenColor);
            increaseButton.setTextColor(textColor);
        }

        // A button turns half transparent once its limit is reached. At exactly 30 BPM, for
        // example, the decrease button gets alpha 0.5.
        float decisionOpacity = (currentBpm > MIN_BPM) ? 1.0f : 0.5f;
        float incrementOpacity = (currentBpm < MAX_BPM) ? 1.0f : 0.5f;

        decreaseButton.setAlpha(decisionOpacity);
        increaseButton.setAlpha(incrementOpacity);
    }
    

    public final void adjustBpm(double delta) {
        if (waterfallView == null || player == null) return;
        
        long currentTime = System.currentTimeMillis();
        

        // Skip adjustments that overlap or come less than 50 ms after the previous one.
        if (isAdjusting || (currentTime - lastAdjustTime) < 50) {
            PerfTracker.StatsBuilder.StatsData stats = PerfTracker.StatsBuilder.newData();
            stats.tag = "BpmControlManager";
            stats.put(isAdjusting, "isAdjusting");
            stats.put(currentTime - lastAdjustTime, "timeSinceLastAdjust");
            logger.log(PerfTracker.LogLevel.DEBUG, new PerfTracker.StatsBuilder(stats));
            return;
        }

        // The time is stored before the work, so even an adjustment that changes nothing starts a
        // new 50 ms window.
        isAdjusting = true;
        lastAdjustTime = currentTime;
        
        try {
            double currentBpm = waterfallView.getCurrentBpm();
            double targetBpm = currentBpm + delta;
            
            // Example: at 295 with a delta of +10, the target 305 is clamped to 300, so realDelta
            // is 5.
            if (targetBpm < MIN_BPM) {
                targetBpm = MIN_BPM;
            } else if (targetBpm > MAX_BPM) {
                targetBpm = MAX_BPM;
            }


            double realDelta = targetBpm - currentBpm;
            // Changes of 0.01 BPM or less, such as another +10 while already at 300, only log at
            // debug level and leave the player and view untouched.
            if (Math.abs(realDelta) > 0.01) {

                // Rate relative to baseBpm: with the default of 120, a target of 300 gives 2.5 and
                // a target of 60 gives 0.5.
                double tCenter = targetBpm / baseBpm;

                player.setPlaybackRate(tCenter);

                waterfallView.setPlaybackBpm(targetBpm);


                if (listener != null) {
                    listener.refresh();
                }
                

                // The label and buttons are redrawn after setPlaybackBpm because both read the
                // tempo back from the view.
                updateBpmText();
                updateButtonState();
                
                PerfTracker.StatsBuilder.StatsData stats = PerfTracker.StatsBuilder.newData();
                stats.tag = "BpmControlManager";
                stats.put(currentBpm, "old_bpm");
                stats.put(targetBpm, "new_bpm");
                stats.put(delta, "adjustment");
                logger.info(new PerfTracker.StatsBuilder(stats));
            } else {
                PerfTracker.StatsBuilder.StatsData stats = PerfTracker.StatsBuilder.newData();
                stats.tag = "BpmControlManager";
                stats.put(currentBpm, "current_bpm");
                stats.put(targetBpm, "target_bpm");
                stats.put(Math.abs(realDelta), "difference");
                logger.log(PerfTracker.LogLevel.DEBUG, new PerfTracker.StatsBuilder(stats));
            }
        } finally {
            // Cleared in finally, so an exception from the player, view or listener does not leave
            // every later adjustment rejected.
            isAdjusting = false;
        }
    }
}
