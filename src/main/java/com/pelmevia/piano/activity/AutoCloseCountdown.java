/*
 * Counts down once per second for ErrorActivity, showing the remaining seconds, then sets result
 * 102 and finishes the activity; it decrements the activity's countdownSeconds and reposts itself
 * on the activity's handler.
 */
package com.pelmevia.piano.activity;

class AutoCloseCountdown implements Runnable {
    public final ErrorActivity activity;

    public AutoCloseCountdown(ErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Example: starting at 3, runs show 3, 2 and 1 a second apart, and the fourth run closes
        // the page.
        if (activity.countdownSeconds > 0) {
            activity.countdownText.setText(String.format("页面将在 %d 秒后自动关闭", activity.countdownSeconds));
            activity.countdownSeconds--;
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.countdownText.setText("自动关闭中...");
            activity.setResult(102);
            activity.finish();
        }
    }
}
