package sprites;

// A sprite with a state and an animation that advances once its delay has passed
public class Actor extends Sprite {
    public int state, type, frame, frameCount, delay;
    public long lastUpdate;
}
