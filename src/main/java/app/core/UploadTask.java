package app.core;

import android.content.Context;

/**
 * Sends one stored statistics record in the background.
 */
final class UploadTask implements Runnable {
    public final Context context;
    public final String key;

    UploadTask(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void run() {
        StatHelper.StatUploader.sendAndRemove(context, key);
    }
}
