/*
 * Finishes the held PayResultActivity when run, so closing it can be posted as a task.
 */
package app.core;

import com.alipay.sdk.app.PayResultActivity;

public final class FinishRunnable implements Runnable {
  public final PayResultActivity activity;
  public FinishRunnable(PayResultActivity me) {
			this.activity = me;
  }

  @Override
  public final void run() {
    this.activity.finish();
	}
}
