package objects;

public class GridObject extends objects.StaticUnit {
	public static final String[] PREMIUM = {"goldenstatue"};
	public static final String[] ACCOMODATION = {"motel", "hotel", "resort"};
	public static final String[] AIRPLANE = {"cessna", "boeing737", "jumbojet"};
	public static final String[] AIRPORT = {"terminal", "traffictower", "runway", "runway2", "hangar", "hangar2", "fueldepot", "fuelpump", "fuelsilo", "repairfacilitity", "cargofacility"};
	public static final String[] ATTRACTION = {"aquarium", "ferriswheel", "zoo"};
	public static final String[] DECORATION = {"tree", "bench", "fountain", "goldenstatue"};
	public static final String[] HOUSE = {"house", "villa", "apartment"};
	public static final String[] LANDMARK = {"eiffeltower", "statueofliberty"};
	public GridObject(Integer a0, String a1, int a2) {
		super(a0, a1, a2);
	}
	public common.Alert getProfitTimer() {
		return null;
	}
	public void setProfitTimer(common.Alert a0) {
	}
	public long getProfitTime() {
		return 0;
	}
}
