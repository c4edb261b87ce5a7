package common;

public class Alert {
	public Alert(long a0) {
	}
	public static common.Alert setRelativeExpirationSeconds(long a0) {
		return null;
	}
	public static common.Alert setRelativeExpirationMillis(long a0) {
		return null;
	}
	public boolean isExpired() {
		return false;
	}
	public long getExpirationTimeStamp() {
		return 0;
	}
	public long getTimeLeftSeconds() {
		return 0;
	}
	public void speedUpSeconds(long a0) {
	}
}
