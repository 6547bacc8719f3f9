package sprites;

// A world object of the play screen: position, speed, a counter and a size
public class Sprite {
    public int x, y, speed, counter;
    private int width, height;

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
