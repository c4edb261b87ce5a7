package drawables;

public class Sprite {
}
