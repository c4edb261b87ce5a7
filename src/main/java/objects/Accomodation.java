package objects;

public class Accomodation extends objects.GridObject {
	public Accomodation(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public Long getProfitExpirationTimeStamp() {
		return null;
	}
}
