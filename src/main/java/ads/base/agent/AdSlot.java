package ads.base.agent;

/**
 * Where the game wants an ad shown: the rectangle it gave (0 when it gave none) and the
 * largest size it allows.
 */
public class AdSlot {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int maxSize;

    public AdSlot(int x, int y, int width, int height, int maxSize) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.maxSize = maxSize;
    }
}
