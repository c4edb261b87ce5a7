package engine;

public class Layer {
}
