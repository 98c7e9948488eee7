/*
 * Flags a one-second window after the first back press.
 */
package ting.com;

import android.os.Handler;

/**
 * Back-twice-to-leave helper of the tab screens: doExitInOneSecond arms it, and isExit stays true
 * for one second after that.
 */
class Exit {
	private boolean isExit = false;
	private Handler mHandler = new Handler();

	public boolean isExit() {
		return isExit;
	}

	public void doExitInOneSecond() {
		isExit = true;
		// Calling again inside the window doesn't extend it; the earlier reset still clears the
		// flag.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				isExit = false;
			}
		}, 1000);
	}
}
