package objects;

public class Attraction extends objects.GridObject {
	public Attraction(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public Long getProfitExpirationTimeStamp() {
		return null;
	}
}
