/*
 * Looks up the main screen's views by id once per construction and keeps them in fields, so
 * callers hold references instead of calling findViewById again. ButtonRefs extends ViewRefs so
 * one object carries both the labels and the buttons, and building it runs the ViewRefs lookups
 * first.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevia.piano.ui.widget.MeasureProgressBar;

/**
 * The main screen's labels and control-bar buttons, looked up once from activity_main. A view
 * the layout lacks stays null.
 */
public class ButtonBinder {

    /** The song labels and the progress bar. */
    public static class ViewRefs {
        public final TextView keySignatureView;
        public final TextView statusText;
        public final MeasureProgressBar progressBar;

        public ViewRefs(Activity activity) {
            keySignatureView = activity.findViewById(R.Id.keySignatureText);
            // statusText holds the view whose id is midiFileNameText.
            statusText = activity.findViewById(R.Id.midiFileNameText);
            progressBar = activity.findViewById(R.Id.measureProgressBar);
        }
    }

    /** The tempo controls and the control-bar buttons, by what they do. */
    public static class ButtonRefs extends ViewRefs {
        /**
         * Declared as Button or TextView, so if the id belongs to a different widget type, the
         * assignment throws ClassCastException.
         */
        public final Button bpmDecreaseButton;
        public final Button bpmIncreaseButton;
        public final TextView bpmValueText;
        public View backButton;
        public final View playButton;
        public final View restartButton;
        public final View settingsButton;
        public final View modeButton;
        public View speedButton;
        public final View loopButton;
        public final Button handButton;
        public final View sheetButton;

        public ButtonRefs(Activity activity) {
            super(activity);
            bpmDecreaseButton = activity.findViewById(R.Id.decreaseBpmButton);
            bpmIncreaseButton = activity.findViewById(R.Id.increaseBpmButton);
            bpmValueText = activity.findViewById(R.Id.tempoText);
            playButton = activity.findViewById(R.Id.playButton);
            // Field names follow what the views do, not their ids: restartButton is stopButton,
            // modeButton is practiceButton, loopButton is confirmButton, handButton is
            // fingeringButton and sheetButton is openButton.
            restartButton = activity.findViewById(R.Id.stopButton);
            settingsButton = activity.findViewById(R.Id.settingsButton);
            modeButton = activity.findViewById(R.Id.practiceButton);
            loopButton = activity.findViewById(R.Id.confirmButton);
            handButton = activity.findViewById(R.Id.fingeringButton);
            sheetButton = activity.findViewById(R.Id.openButton);
        }
    }
}
