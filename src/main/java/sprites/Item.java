package sprites;

// A platform or the rope: an actor that can be lit
public final class Item extends Actor {
    public int active;
}
