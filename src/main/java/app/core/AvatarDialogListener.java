/*
 * Handles a dialog button press in one of two ways chosen by mode: mode 0 reloads the saved avatar
 * through the owning VipController, and any other mode forwards the press to that controller's
 * upgrade listener, if one is set.
 */
package app.core;

import android.content.DialogInterface;

public final class AvatarDialogListener implements DialogInterface.OnClickListener {
    public final VipController owner;
    public final int mode;

    public AvatarDialogListener(VipController vipController, int mode) {
        this.mode = mode;
        this.owner = vipController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The pressed button index is never consulted; only the mode fixed at construction decides
        // the action.
        switch (this.mode) {
            case 0: {
                ConfigManager configManager = this.owner.preferences;
                if (configManager != null) {
                    try {
                        // A lookup that throws, or a value that is not a String, ends in the empty
                        // catch, so the click then does nothing.
                        String str = (String) configManager.getConfig("", "USER_AVATAR");
                        if (!str.isEmpty()) {
                            this.owner.loadAvatar(str);
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
            }
            default: {
                VipController.VipListener vipListener = this.owner.listener;
                if (vipListener != null) {
                    vipListener.onUpgrade();
                    return;
                }
                return;
            }
        }
    }
}
