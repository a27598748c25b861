package core;

import android.widget.TextView;

import com.pelmevia.piano.core.view.WaterfallView;

/** Shows the key the waterfall reaches in the key-signature label. */
public class KeySignatureLabelUpdater implements WaterfallView.KeySignatureListener {
    public final TextView label;

    public KeySignatureLabelUpdater(TextView label) {
        this.label = label;
    }

    @Override
    public void onKeySignatureChanged(String keyName) {
        if (label != null) {
            label.setText(keyName);
        }
    }
}
