package common;

/**
 * An expiry moment. Built from a yyyyMMddHHmmss stamp, or relative to now; kept in milliseconds so
 * short relative expiries (the tutorial's) stay exact.
 */
public class Alert {

	private long expiresAt;

	public Alert(long stamp) {
		expiresAt = F.toMillis(stamp);
	}

	private Alert() {
	}

	public static Alert setRelativeExpirationSeconds(long seconds) {
		return setRelativeExpirationMillis(seconds * 1000);
	}

	public static Alert setRelativeExpirationMillis(long millis) {
		Alert alert = new Alert();
		alert.expiresAt = System.currentTimeMillis() + millis;
		return alert;
	}

	public boolean isExpired() {
		// The comparison is >=, so an expiry at exactly the current millisecond already counts as
		// expired.
		return System.currentTimeMillis() >= expiresAt;
	}

	public long getExpirationTimeStamp() {
		return F.toStamp(expiresAt);
	}

	/** Whole seconds left, rounded down; 0 or less once expired. */
	public long getTimeLeftSeconds() {
		// floorDiv rather than / keeps a past expiry negative: 1500 ms left gives 1, and -500 ms
		// gives -1 rather than 0.
		return Math.floorDiv(expiresAt - System.currentTimeMillis(), 1000L);
	}

	/** Brings the expiry that many seconds closer. */
	public void speedUpSeconds(long seconds) {
		expiresAt -= seconds * 1000;
	}
}
