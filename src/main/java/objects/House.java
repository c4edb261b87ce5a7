package objects;

public class House extends objects.GridObject {
	public House(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public Long getProfitExpirationTimeStamp() {
		return null;
	}
}
