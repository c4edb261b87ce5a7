package common;

import android.os.SystemClock;

/** A stopwatch, running from construction; start() restarts it. Uses the uptime clock. */
public class Timer {

	/**
	 * uptimeMillis ignores changes to the wall clock and pauses in deep sleep, so time spent
	 * asleep is not counted.
	 */
	private long startedAt = SystemClock.uptimeMillis();

	public void start() {
		startedAt = SystemClock.uptimeMillis();
	}

	public long getProgressMillis() {
		return SystemClock.uptimeMillis() - startedAt;
	}

	public long getProgressSeconds() {
		return getProgressMillis() / 1000;
	}
}
