package objects;

public class Hangar extends GridObject {
	public Hangar(Integer id, String key, int state) {
		super(id, key, state);
	}
}
