package com.pelmevia.piano.activity;

import android.widget.Toast;

class FileOpErrorHandler implements SongsPresenter.ErrorListener {
    public final SongsActivity activity;

    public FileOpErrorHandler(SongsActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Replaces the list with the error text. 0 is View.VISIBLE, 8 is View.GONE, and toast duration
     * 0 is LENGTH_SHORT.
     */
    @Override
    public final void onError(String message) {
        this.activity.emptyStateText.setText("文件操作失败: " + message);
        this.activity.emptyStateText.setVisibility(0);
        this.activity.songsRecyclerView.setVisibility(8);
        Toast.makeText(this.activity, message, 0).show();
    }
}
