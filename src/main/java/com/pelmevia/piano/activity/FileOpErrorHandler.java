/*
 * Reports a failed file operation by showing the message in place of the song list and as a short
 * toast.
 */
package com.pelmevia.piano.activity;

import android.view.View;
import android.widget.Toast;

class FileOpErrorHandler implements SongsPresenter.ErrorListener {
    public final SongsActivity activity;

    public FileOpErrorHandler(SongsActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list with the error text.
     */
    @Override
    public final void onError(String message) {
        // The empty-state text carries a "file operation failed" prefix, while the toast shows the
        // bare message.
        this.activity.emptyStateText.setText("文件操作失败: " + message);
        this.activity.emptyStateText.setVisibility(View.VISIBLE);
        this.activity.songsRecyclerView.setVisibility(View.GONE);
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }
}
