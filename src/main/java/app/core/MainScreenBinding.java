/*
 * Looks up the screen's views once, in the constructor, after ButtonBinder.ButtonRefs has bound
 * the control bar, and exposes them as fields; several fields are second names for the same view.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Every view of activity_main that the screen's controllers work on: the control bar of
 * ButtonBinder plus the practice row, the account area and the song labels.
 */
public class MainScreenBinding {

    public static class Views extends ButtonBinder.ButtonRefs {
        public final View sheetView;
        public final View toggleButton;
        public final View practiceRow;
        public final EditText startMeasureField;
        public final EditText endMeasureField;
        public final LinearLayout infoLayout;
        public final ImageView avatarView;
        public final ImageView usernameView;
        public final TextView vipStatusView;
        public final ImageButton actionButton;
        public final TextView bpmText;
        public final TextView actionText;
        /**
         * Not set by the constructor, so it starts null; unlike most fields here it is not final
         * and may be assigned later.
         */
        public View pauseButton;
        public final View stopButton;
        public View resetButton;
        public final View fingeringButton;
        public final TextView timeSignatureView;
        public final TextView tempoView;

        public Views(Activity activity) {
            // super must run first: the inherited modeButton, bpmValueText, handButton and
            // restartButton are read below to fill the alias fields.
            super(activity);
            // findViewById returns null for an id missing from the activity's current layout, so
            // the layout must be set before this runs.
            sheetView = activity.findViewById(R.Id.waterfallView);
            // toggleButton is the same view as modeButton, just as usernameView is avatarView,
            // bpmText and tempoView are bpmValueText, actionText and fingeringButton are
            // handButton, and stopButton is restartButton.
            toggleButton = modeButton;
            practiceRow = activity.findViewById(R.Id.practiceControls);
            startMeasureField = activity.findViewById(R.Id.startMeasureEdit);
            endMeasureField = activity.findViewById(R.Id.endMeasureEdit);
            infoLayout = activity.findViewById(R.Id.userInfoLayout);
            avatarView = activity.findViewById(R.Id.appIconView);
            usernameView = avatarView;
            vipStatusView = activity.findViewById(R.Id.welcomeText);
            actionButton = activity.findViewById(R.Id.vipButton);
            bpmText = bpmValueText;
            actionText = handButton;
            stopButton = restartButton;
            fingeringButton = handButton;
            timeSignatureView = activity.findViewById(R.Id.timeSignatureText);
            tempoView = bpmValueText;
        }
    }
}
