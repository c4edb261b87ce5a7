package objects;

public class Road extends objects.Track {
	public Road(int a0) {
		super(a0, "road", 3);
	}
}
