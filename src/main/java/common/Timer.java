package common;

public class Timer {
	public Timer() {
	}
	public void start() {
	}
	public long getProgressMillis() {
		return 0;
	}
	public long getProgressSeconds() {
		return 0;
	}
}
