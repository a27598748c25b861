package app.core;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds the dialog with the fragment's stored theme.
 */
public class ThemedDialogFragment extends androidx.fragment.app.n {
    @Override
    public Dialog L() {
        Context context = k();
        int theme = Z;
        androidx.appcompat.app.z dialog = new androidx.appcompat.app.z(context, theme);
        return dialog;
    }

    @Override
    public final void M(Dialog dialog, int style) {
        if (dialog instanceof androidx.appcompat.app.z) {
            androidx.appcompat.app.z appCompatDialog = (androidx.appcompat.app.z) dialog;
            switch (style) {
                case 1:
                case 2:
                    break;
                case 3:
                    dialog.getWindow().addFlags(24);
                    break;
                default:
                    return;
            }
            appCompatDialog.d().u(1);
        } else {
            super.M(dialog, style);
        }
    }
}
