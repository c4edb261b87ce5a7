package drawables;

public class ProfitLabel {
	public ProfitLabel(drawables.Sprite a0, long a1, float a2) {
	}
}
